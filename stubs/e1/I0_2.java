// Stand-in for an ad SDK internal: an ad loader that never loads (b = its listener).
package e1;

public class I0_2 {
    public x_2 b;
}
