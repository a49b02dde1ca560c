// Stand-in for a crash reporting internal: the breadcrumb handler (a = the core).
package w2;

public class k_2 {
    public m_2 a;
}
