// Stand-in for an analytics internal: the measurement database store.
package M1;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Every method body here is empty and G() always returns null, so no database is handed out.
 */
public class l_2 {
    public Object a;

    public l_2(n1 service) {
    }

    public SQLiteDatabase G() {
        return null;
    }

    public void l() {
    }

    public void j() {
    }

    public void k() {
    }

    public void o() {
    }

    public void S() {
    }

    public void T() {
    }

    public void U(ArrayList ids) {
    }

    public void V() {
    }
}
