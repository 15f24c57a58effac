/*
 * Server side of the PrintService binder interface, dispatching transaction code 1 to openJob on
 * the implementing subclass. Incoming parcels are read in the order PrintServiceProxy writes them:
 * interface token, a presence flag, an optional Bundle, then the name. The resulting job is sent
 * back as a strong binder, or null when openJob returns null. Code 1 and INTERFACE_TRANSACTION are
 * handled here; all others fall through to Binder.
 */
package com.syveza.print.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PrintServiceStub
        extends Binder
        implements PrintService
{
    /**
     * Cast an IBinder object into a PrintService interface, generating a proxy if needed.
     */
    public static PrintService asInterface(IBinder obj)
    {
        if ((obj == null))
        {
            return null;
        }
        // queryLocalInterface finds the implementation only when the binder belongs to this
        // process, letting calls skip marshalling.
        IInterface iin = obj.queryLocalInterface("com.syveza.print.service.IPrintService");
        if (iin != null && (iin instanceof PrintService))
        {
            return ((PrintService) iin);
        }
        return new PrintServiceProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        switch (code)
        {
            // Answering with the descriptor lets a client check which interface this binder
            // implements.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.syveza.print.service.IPrintService");
                return true;
            case 1:
            {
                data.enforceInterface("com.syveza.print.service.IPrintService");
                Bundle args;
                // Flag 0 means the caller passed null args; any other value means a Bundle follows
                // in the parcel.
                if (0 != data.readInt())
                {
                    args = Bundle.CREATOR.createFromParcel(data);
                }
                else
                {
                    args = null;
                }
                String name = data.readString();
                PrintJob _result = this.openJob(args, name);
                reply.writeNoException();
                // A null job is written as a null binder, which the proxy turns back into a null
                // PrintJob.
                reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                return true;
            }
        }
        // Other codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
