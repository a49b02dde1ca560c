// Stand-in for androidx work Worker: doWork() gives the result, q receives it (k) or its failure (l); no job of the app reaches it.
package androidx.work;

/**
 * No Context or WorkerParameters constructor in this stub, unlike androidx Worker.
 */
public abstract class Worker {
    public final Result q = new Result();

    public abstract Object doWork();

    public static final class Result {
        public Object value;
        public Throwable error;

        public void k(Object result) {
            value = result;
        }

        public void l(Throwable failure) {
            error = failure;
        }
    }
}
