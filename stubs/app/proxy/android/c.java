// Stand-in for an obfuscated library class that DispatchRunnable names bare: p holds its listener.
package app.proxy.android;

public class c {
    public Object p;

    public static c e() {
        return null;
    }

    public void j() {
    }
}
