// Stand-in for an analytics internal: the session tracker (a = the measurement, e = its screen tracker).
package M1;

public class g1_2 {
    public Object a;
    public f1_2 e;

    public void j() {
    }
}
