// Stand-in for an ad SDK internal: the remote full-screen content callback holder.
package e1;

import android.os.RemoteException;

public interface K_2 {
    void K1(s_2 callback) throws RemoteException;
}
