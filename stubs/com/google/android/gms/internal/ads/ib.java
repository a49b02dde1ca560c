// Stand-in for an ad SDK internal: a remote ad callback.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface ib {
    void C(int errorCode) throws RemoteException;
}
