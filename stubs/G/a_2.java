// Stand-in for androidx HandlerCompat: an asynchronous Handler on the given looper (API 28+).
package G;

import android.os.Handler;
import android.os.Looper;

public final class a_2 {
    public static Handler a(Looper looper) {
        return Handler.createAsync(looper);
    }
}
