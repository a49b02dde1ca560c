// Stand-in for the ad SDK's media content of a native ad.
package admedia;

import android.os.RemoteException;

public class AdMediaContent {
    public Delegate delegate;

    public interface Delegate {
        boolean hasVideoContent() throws RemoteException;
    }
}
