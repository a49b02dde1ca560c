// Stand-in for an obfuscated library helper class; no job of the app reaches it.
package C;

import java.util.ArrayList;

public final class c {
    public static void t(Object value) {
    }

    public static RuntimeException i(int index, ArrayList list) {
        return null;
    }
}
