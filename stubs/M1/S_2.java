// Stand-in for an analytics internal: a component of the measurement service d.
package M1;

public class S_2 {
    public Object d;

    public S_2(n1 service) {
        this.d = service;
    }
}
