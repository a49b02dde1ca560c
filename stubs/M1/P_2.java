// Stand-in for an analytics internal: the network state component.
package M1;

public class P_2 {
    public P_2(n1 service, int kind) {
    }

    public void l() {
    }

    public boolean C() {
        return false;
    }
}
