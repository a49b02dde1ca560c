// Stand-in for an appcompat internal: the action menu view's menu callback.
package S2;

public interface c {
    void o(k.m_2 menu);
}
