// Stand-in for a library internal: a small multi-role object (f = what it holds).
package p0;

public class f_2 {
    public Object f;

    public f_2(int kind) {
    }

    public f_2(Object value, int kind) {
        f = value;
    }

    public void i(A2.a_2 result, Object details) {
    }
}
