// Stand-in for a crash reporting internal: the task that writes a breadcrumb; it writes nothing.
package w2;

public class h_2 implements Runnable {
    public h_2(j_2 worker, long timestamp, String breadcrumb) {
    }

    @Override
    public void run() {
    }
}
