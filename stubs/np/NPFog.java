// Stand-in for the obfuscator's runtime: d() decodes nothing and returns the id it is given.
package np;

public final class NPFog {
    public static int d(int id) {
        return id;
    }
}
