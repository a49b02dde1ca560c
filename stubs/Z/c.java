// Stand-in for a SQLite support internal: the open helper that hands out the writable database.
package Z;

public interface c {
    b d();
}
