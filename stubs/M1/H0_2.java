// Stand-in for an analytics internal: the event logger.
package M1;

import android.os.Bundle;

public class H0_2 {
    public void q(long time, Bundle params, String origin, String name) {
    }
}
