// Stand-in for a SQLite support internal: a plain SQL query.
package Y;

public class a_2 {
    public a_2(String sql) {
    }
}
