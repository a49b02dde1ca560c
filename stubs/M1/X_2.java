// Stand-in for an analytics internal: the stored preferences (q = the backgrounded flag).
package M1;

public class X_2 {
    public final Flag q = new Flag();

    public static class Flag {
        public void a(boolean value) {
        }
    }
}
