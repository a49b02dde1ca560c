// Stand-in for an analytics internal: the measurement config (c = its data source).
package M1;

public class g_2 {
    public d0_2 c;

    public boolean s() {
        return false;
    }
}
