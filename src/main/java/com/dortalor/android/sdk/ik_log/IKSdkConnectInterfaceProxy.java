/*
 * Client-side stub that turns each IKSdkConnectInterface call into a synchronous Binder
 * transaction on the wrapped binder. Every method follows the same shape. It obtains request and
 * reply parcels, writes the interface token and arguments, and transacts with the method's code.
 * It then rethrows any exception the service wrote into the reply, reads a result if there is one,
 * and recycles both parcels in finally, even when the call throws.
 */
package com.dortalor.android.sdk.ik_log;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The companion's IKSdkConnectInterface in another process: each call is one Binder transaction. */
public final class IKSdkConnectInterfaceProxy implements IKSdkConnectInterface {
    private final IBinder remote;

    public IKSdkConnectInterfaceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void sendData(String data) throws RemoteException {
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        try {
            // The descriptor token goes first so the receiving side can check the interface before
            // it reads the arguments.
            in.writeInterfaceToken(DESCRIPTOR);
            in.writeString(data);
            remote.transact(TRANSACTION_sendData, in, out, 0);
            out.readException();
        } finally {
            out.recycle();
            in.recycle();
        }
    }

    @Override
    public String ikLogLevel() throws RemoteException {
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        try {
            in.writeInterfaceToken(DESCRIPTOR);
            remote.transact(TRANSACTION_ikLogLevel, in, out, 0);
            out.readException();
            // Read only after readException, which throws first if the reply carries an error.
            return out.readString();
        } finally {
            out.recycle();
            in.recycle();
        }
    }

    @Override
    public void registerCallback(IBinder callback) throws RemoteException {
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        try {
            in.writeInterfaceToken(DESCRIPTOR);
            in.writeStrongBinder(callback);
            remote.transact(TRANSACTION_registerCallback, in, out, 0);
            out.readException();
        } finally {
            out.recycle();
            in.recycle();
        }
    }
}
