// Stand-in for androidx HandlerCompat: an asynchronous Handler on the given looper (API 28+).
package androidx.core.os;

import android.os.Handler;
import android.os.Looper;

public final class HandlerCompat {
    public static Handler createAsync(Looper looper) {
        // This is called on every API level, unlike HandlerCompat, which falls back below API 28.
        return Handler.createAsync(looper);
    }
}
