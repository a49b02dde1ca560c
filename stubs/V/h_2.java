// Stand-in for a Room internal: the database (lock h, open helper c, f = checks run in a transaction).
package V;

import android.database.Cursor;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class h_2 {
    public final ReentrantReadWriteLock h = new ReentrantReadWriteLock();
    public Z.c c;
    public boolean f;

    public Cursor g(Y.a_2 query) {
        return null;
    }
}
