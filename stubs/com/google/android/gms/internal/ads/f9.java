// Stand-in for an ad SDK internal: the remote mediation callback.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface f9 {
    void a() throws RemoteException;

    void c() throws RemoteException;

    void o() throws RemoteException;

    void p() throws RemoteException;
}
