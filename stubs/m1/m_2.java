// Stand-in for a billing internal: the product query task; it queries nothing.
package m1;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class m_2 implements Callable {
    public m_2(t0.a_2 client, ArrayList productIds, p0.f_2 listener, int kind) {
    }

    @Override
    public Object call() {
        return null;
    }
}
