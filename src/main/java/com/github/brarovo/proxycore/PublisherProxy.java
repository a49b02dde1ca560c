/*
 * Client side of IPublisher over Binder. publish packs the frame, its length and the total into a
 * parcel in the order PublisherStub reads them, sends transaction 1 and rethrows any exception the
 * remote side reported.
 */
package com.github.brarovo.proxycore;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class PublisherProxy implements IPublisher {

    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final void publish(byte[] frameData, int dataLen, int total) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.github.brarovo.proxycore.IPublisher");
            data.writeByteArray(frameData);
            data.writeInt(dataLen);
            data.writeInt(total);
            // Flag 0 makes the call synchronous, so the reply can be read right after.
            remote.transact(1, data, reply, 0);
            reply.readException();
        }
        finally {
            // Both parcels go back to the pool even when the transaction throws.
            reply.recycle();
            data.recycle();
        }
    }
}
