// Stand-in for a Play services tasks internal: a completion listener (o) guarded by the lock f.
package P1;

public class m_2 {
    public final Object f = new Object();
    public Object o;
}
