// Stand-in for an analytics internal: a stored time value.
package M1;

public class U_2 {
    public long a() {
        return 0;
    }

    public void b(long value) {
    }
}
