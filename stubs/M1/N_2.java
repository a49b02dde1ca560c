// Stand-in for an analytics internal: the network upload callback.
package M1;

import java.io.IOException;
import java.util.Map;

public interface N_2 {
    void e(String appId, int status, IOException error, byte[] response, Map headers);
}
