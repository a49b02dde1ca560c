// Stand-in for a crash reporting internal: the core (d = start time, g = its worker).
package w2;

public class m_2 {
    public long d;
    public j_2 g;
}
