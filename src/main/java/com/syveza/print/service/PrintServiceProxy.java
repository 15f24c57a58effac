/*
 * Client-side PrintService that marshals openJob into a parcel and sends it across the binder held
 * in remote.
 */
package com.syveza.print.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class PrintServiceProxy
        implements PrintService
{
    private IBinder remote;

    public PrintServiceProxy(IBinder obj)
    {
        this.remote = obj;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    @Override
    public PrintJob openJob(Bundle args, String name) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PrintJob _result;
        try
        {
            _data.writeInterfaceToken("com.syveza.print.service.IPrintService");
            // A leading 1 or 0 tells the receiver whether a Bundle follows, so null args arrive as
            // null.
            if ((args != null))
            {
                _data.writeInt(1);
                args.writeToParcel(_data, 0);
            }
            else
            {
                _data.writeInt(0);
            }
            _data.writeString(name);
            // Code 1 is the one PrintServiceStub dispatches to openJob; flag 0 makes the call wait
            // for the reply.
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
            // The returned binder goes through PrintJobStub.asInterface, so a null binder gives a
            // null job.
            _result = PrintJobStub.asInterface(_reply.readStrongBinder());
        }
        finally
        {
            // Both parcels return to the pool even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
