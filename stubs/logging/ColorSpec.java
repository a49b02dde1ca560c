// Stand-in for a library's logger.
package logging;

public class ColorSpec {
    public static ColorSpec get() {
        return null;
    }

    public void debug(String tag, String message) {
    }
}
