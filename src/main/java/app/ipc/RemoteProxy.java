/*
 * Client-side base for Binder interfaces. newRequestParcel starts a request with the interface
 * token, and the transact helpers send it to the remote binder, check the reply for an exception
 * written by the remote side and recycle parcels. Every helper recycles the request parcel, so
 * callers must not reuse it; helpers that return the reply leave recycling it to the caller. The
 * version field changes no behaviour shown here.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int version;

    public RemoteProxy(IBinder remote, String descriptor, int version) {
        this.version = version;

        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * Synchronous call (flag 0) whose reply is read only to surface a remote exception. Any
     * failure, including a checked RemoteException, is rethrown unchanged through
     * rethrowUnchecked.
     */
    public void transactVoid(Parcel data, int code) {
        try {
            Parcel reply = Parcel.obtain();

            try {
                this.remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public void transactOneway(Parcel data, int code) throws RemoteException {
        try {
            // Flag 1 makes the call one-way, so no reply parcel is obtained and the call returns
            // without waiting.
            this.remote.transact(code, data, (Parcel)null, 1);
        } finally {
            data.recycle();
        }

    }

    public Parcel newRequestParcel() {
        switch(this.version){
            case 1:
            case 2:
            default:
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(this.descriptor);
                return data;
        }
    }

    /**
     * On success the returned reply sits just past its exception header, ready for the caller to
     * read results and then recycle it; a RuntimeException from readException recycles it here
     * first.
     */
    public Parcel transactForReply(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        return reply;
    }

    @Override
    public final IBinder asBinder() {
        switch(this.version){
            case 2:
                return this.remote;
            case 1:
                return this.remote;
            case 0:
                return this.remote;
            default:
                return this.remote;
        }
    }

    public Parcel transactForReplyChecked(Parcel data, int code) {
        try {
            Parcel reply = Parcel.obtain();
            try {

                Parcel result = reply;
                remote.transact(code, data, reply, 0);
                reply.readException();
                return result;
            } catch (RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public void transactVoidAndRecycle(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        }finally {
            data.recycle();
            reply.recycle();
        }
    }

    public Parcel transactForReplyAndRecycle(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try{
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        }catch (RuntimeException e){
            reply.recycle();
            throw e;
        }finally {
            data.recycle();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased and never checked at runtime, so the original throwable leaves
        // as it is; the RuntimeException return type only lets callers write throw in front of the
        // call.
        throw (T) thrown;
    }
}
