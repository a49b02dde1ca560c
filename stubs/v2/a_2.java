// Stand-in for a crash reporting internal: the analytics event receiver.
package v2;

import android.os.Bundle;

public interface a_2 {
    void h(Bundle params, String event);
}
