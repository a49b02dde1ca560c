// Stand-in for an analytics internal: one log level's writer.
package M1;

public class J_2 {
    public void a(String message) {
    }

    public void b(Object value, String message) {
    }

    public void c(String message, Object first, Object second) {
    }
}
