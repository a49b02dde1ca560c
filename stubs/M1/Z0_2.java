// Stand-in for an analytics internal: the upload state (f, g, h = stored times).
package M1;

public class Z0_2 {
    public U_2 f;
    public U_2 g;
    public U_2 h;

    public Z0_2(n1 service) {
    }

    public void l() {
    }
}
