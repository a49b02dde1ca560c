// Stand-in for an analytics internal: the worker thread check.
package M1;

public class h0_2 {
    public void j() {
    }
}
