// Stand-in for a library's screen state holder.
package util;

public class IntentUtils {
    public boolean userPresent;
}
