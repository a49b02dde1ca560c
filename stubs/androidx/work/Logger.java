// Stand-in for androidx work's Logger.
package androidx.work;

public class Logger {
    public static Logger get() {
        // Null in this stub; androidx work returns a shared Logger.
        return null;
    }

    public void debug(String tag, String message) {
    }
}
