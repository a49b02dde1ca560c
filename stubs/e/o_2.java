// Stand-in for an appcompat internal: a panel (a = its feature id, h = its menu).
package e;

public class o_2 {
    public int a;
    public k.m_2 h;
}
