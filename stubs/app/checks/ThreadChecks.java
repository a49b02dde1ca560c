// Stand-in for the ad SDK's thread assertion helper.
package app.checks;

public final class ThreadChecks {
    public static void checkMainThread(String message) {
    }
}
