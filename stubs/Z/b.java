// Stand-in for a SQLite support internal: a database handle (f = the platform database) or statement.
package Z;

public class b {
    public Object f;

    public void a() {
    }

    public void k() {
    }

    public void g() {
    }

    public void l() {
    }
}
