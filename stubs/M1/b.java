// Stand-in for an analytics internal: a scheduler component of the measurement service.
package M1;

public class b {
    public b(n1 service) {
    }

    public void l() {
    }
}
