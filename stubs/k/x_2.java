// Stand-in for an appcompat internal: the menu presenter callback.
package k;

public interface x_2 {
    void c(m_2 menu, boolean allMenusAreClosing);

    boolean j(m_2 menu);
}
