// Stand-in for an ad SDK internal: the signal generator (y, q = what it reports with).
package m1;

public class b {
    public Object y;
    public Object q;
}
