/*
 * Carries one call, onHyperLink with a Map, across processes through a binder. asInterface turns
 * an IBinder into either the local Stub or a Proxy. The Proxy writes the interface token and the
 * map into a Parcel and transacts call number FIRST_CALL_TRANSACTION. The Stub's onTransact checks
 * that token, reads the map back, runs the implementation and writes a reply that the Proxy
 * inspects for a remote exception. Both sides must keep the same call number and the same write
 * and read order.
 */
package com.lordedor.office.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.Map;

/**
 * Binder interface com.lordedor.office.service.IServiceCallback (written as the Java that aidl generates from it): the calls, then Stub and
 * Stub.Proxy, which number them in this order.
 */
public interface IServiceCallback extends IInterface {
    public void onHyperLink(Map info) throws RemoteException;

    /** Receives the calls of a client in another process; a client in this process gets the stub itself. */
    public static abstract class Stub extends Binder implements IServiceCallback {
        private static final String DESCRIPTOR = "com.lordedor.office.service.IServiceCallback";

        public Stub() {
            // Registering the descriptor here is what lets queryLocalInterface in asInterface
            // return this stub to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IServiceCallback) {
                return (IServiceCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Only code FIRST_CALL_TRANSACTION is handled here; for example,
            // FIRST_CALL_TRANSACTION + 1 falls through to Binder's default handling.
            if (code < FIRST_CALL_TRANSACTION || code >= FIRST_CALL_TRANSACTION + 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException unless the caller wrote this exact descriptor first, as the
            // Proxy does with writeInterfaceToken.
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
            case 0: {
                // The stub's own class loader is used to rebuild any custom value types inside the
                // map.
                Map info = data.readHashMap(getClass().getClassLoader());
                this.onHyperLink(info);
                reply.writeNoException();
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /** Sends the calls to the service's binder in another process, in the order onTransact reads them. */
        private static class Proxy implements IServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onHyperLink(Map info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(info);
                    // Flags 0 make this a blocking two-way call, so a reply is always waited for.
                    remote.transact(FIRST_CALL_TRANSACTION + 0, _data, _reply, 0);
                    // Rethrows on this side any exception the remote onTransact wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
