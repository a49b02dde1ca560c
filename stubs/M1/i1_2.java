// Stand-in for an analytics internal: an upload component of the measurement service.
package M1;

public class i1_2 {
    public i1_2(n1 service) {
    }

    public void l() {
    }
}
