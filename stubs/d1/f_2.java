// Stand-in for an ad SDK internal: a request timing listener; it records nothing.
package d1;

public class f_2 {
    public void f(int code, long elapsed) {
    }

    public void h(int code, long elapsed, Object first, Object second, String message) {
    }
}
