// Stand-in for a library's context helper.
package content;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextSupport {
    public static Executor getExecutor(Context context) {
        return null;
    }
}
