/*
 * Each PrintJob method calls call() with its transaction code. call writes the interface token
 * and, only for write, the path and copies, then makes a blocking transact and rethrows any
 * exception the remote side reported. It hands the reply back to the caller, who must recycle it.
 * Only getStatus reads data from the reply. The request parcel is recycled in every case.
 */
package com.syveza.print.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sends PrintJob calls over the binder of a print job in another process; the transaction codes
 * and argument order are the ones PrintJobStub reads.
 */
final class PrintJobProxy implements PrintJob {
    private final IBinder remote;

    PrintJobProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * On success the caller owns the returned reply; on failure it is recycled here before
     * rethrowing.
     */
    private Parcel call(int code, String path, int copies, boolean withArgs) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.syveza.print.service.IPrintJob");
            if (withArgs) {
                data.writeString(path);
                data.writeInt(copies);
            }
            // Flag 0 makes this a two-way call that blocks until the remote side has filled reply.
            remote.transact(code, data, reply, 0);
            // If the remote side wrote an exception into reply, it is rethrown here instead of
            // being read as data.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // Recycled only on failure; on success the reply still has to go back to the caller
            // unrecycled.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    @Override
    public void start() throws RemoteException {
        // With withArgs false, the null path and 0 copies are never written.
        call(1, null, 0, false).recycle();
    }

    @Override
    public void write(String path, int copies) throws RemoteException {
        call(2, path, copies, true).recycle();
    }

    @Override
    public void pause() throws RemoteException {
        call(3, null, 0, false).recycle();
    }

    @Override
    public void resume() throws RemoteException {
        call(4, null, 0, false).recycle();
    }

    @Override
    public void cancel() throws RemoteException {
        call(5, null, 0, false).recycle();
    }

    @Override
    public int getStatus() throws RemoteException {
        // The status int sits right after the exception header that readException consumed.
        Parcel reply = call(6, null, 0, false);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void finish() throws RemoteException {
        call(7, null, 0, false).recycle();
    }
}
