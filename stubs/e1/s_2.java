// Stand-in for an ad SDK internal: a full-screen content callback wrapper.
package e1;

public class s_2 {
    public s_2(D0.b listener) {
    }
}
