// Stand-in for an ad SDK internal: the remote initialization completion listener.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import java.util.List;

public interface j8 {
    void E1(List statuses) throws RemoteException;
}
