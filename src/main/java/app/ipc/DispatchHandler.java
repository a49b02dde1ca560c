/*
 * A Handler whose mode, fixed at construction, decides how messages are dispatched: mode 3 sends
 * each message through handleDispatch, which subclasses can override to intercept it, and any
 * other mode uses the standard Handler dispatch directly.
 */
package app.ipc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DispatchHandler extends Handler {
    public final int mode;

    public DispatchHandler(Looper looper, Callback callback, int mode) {
        super(looper, callback);
        this.mode = mode;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch(this.mode) {
            case 3:
                handleDispatch(msg);
                break;
            default:
                super.dispatchMessage(msg);
                break;
        }

    }

    public void handleDispatch(Message msg) {
        super.dispatchMessage(msg);
    }

    public DispatchHandler(Looper looper, int mode) {
        super(looper);
        this.mode = mode;
    }
}
