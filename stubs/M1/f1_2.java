// Stand-in for an analytics internal: the screen tracker (n = its pending task).
package M1;

public class f1_2 {
    public Object n;

    public void b(long time, boolean force, boolean background) {
    }
}
