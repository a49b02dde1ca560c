/*
 * Client side of the register binder interface. register sends a prefix with a capability binder
 * as transaction 1. getPublisher sends a prefix as transaction 2 and turns the binder in the reply
 * into an IPublisher. Both write the interface token first and recycle their parcels in finally
 * blocks.
 */
package com.github.brarovo.proxycore;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.core.ProxyBinder;

public final class RegisterProxy implements IRegister {

    public IBinder remote;

    public final void register(String prefix, ProxyBinder capability) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.github.brarovo.proxycore.IRegister");
            data.writeString(prefix);
            // The capability is sent as its strong binder, so the remote side can call back into
            // it.
            data.writeStrongInterface(capability);
            remote.transact(1, data, reply, 0);
            // Rethrows an exception written by the remote side, so a failed registration surfaces
            // to the caller.
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Returns null when the remote side replies with no binder; otherwise returns an IPublisher
     * for the binder in the reply.
     */
    public final IPublisher getPublisher(String prefix) throws RemoteException {
        Object result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.github.brarovo.proxycore.IRegister");
            data.writeString(prefix);
            remote.transact(2, data, reply, 0);
            reply.readException();
            IBinder bridge = reply.readStrongBinder();
            int flag = PublisherStub.defaultFlags;
            if (bridge == null) {
                result = null;
            }
            else {
                // Use the local object when in the same process, otherwise wrap the remote binder.
                String ifType = "com.github.brarovo.proxycore.IPublisher";
                IInterface iface = bridge.queryLocalInterface(ifType);
                // A local object that does not implement IPublisher falls through to the proxy
                // wrapper.
                if (iface != null && iface instanceof IPublisher) {
                    result = (IPublisher) iface;
                }
                else {
                    PublisherProxy publisher = new PublisherProxy();
                    publisher.remote = bridge;
                    result = publisher;
                }
            }
        }
        finally {
            reply.recycle();
            data.recycle();
        }

        // The result is read only after the parcels are recycled, because the binder was already
        // taken out.
        return (IPublisher)result;
    }
}
