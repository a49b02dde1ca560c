// Stand-in for an analytics internal: a component of the measurement service.
package M1;

public class Z_2 {
    public Z_2(n1 service) {
    }
}
