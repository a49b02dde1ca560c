package com.github.brarovo.proxycore;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Implemented by PublisherProxy over a remote binder.
 */
public interface IPublisher extends IInterface {
    /**
     * Transaction 1: one frame, as ProxyTunnel lays it out, read the same way on both sides.
     */
    void publish(byte[] frame, int length, int total) throws RemoteException;
}
