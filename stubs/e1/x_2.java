// Stand-in for an ad SDK internal: the remote ad listener.
package e1;

import android.os.RemoteException;

public interface x_2 {
    void C(int errorCode) throws RemoteException;
}
