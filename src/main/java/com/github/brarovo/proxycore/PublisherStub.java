package com.github.brarovo.proxycore;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PublisherStub extends Binder implements IPublisher {
    /**
     * Flag value 0 is a two-way call that waits for the reply.
     */
    public static final int defaultFlags = 0;

    /**
     * Reads transaction 1 in PublisherProxy's order (token, array, length, total) and hands the
     * frame to publish.
     */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.github.brarovo.proxycore.IPublisher");
        publish(data.createByteArray(), data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
    }
}
