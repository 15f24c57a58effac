/*
 * Server side of the print-job binder interface: an implementation extends this stub, and each
 * incoming transaction is unpacked and dispatched to its PrintJob methods. asInterface turns a
 * received IBinder into a PrintJob, returning the local object when the binder lives in this
 * process and a PrintJobProxy otherwise. Each handled call checks the interface token before
 * reading arguments. Replies begin with the no-exception marker, followed by any result.
 */
package com.syveza.print.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PrintJobStub
        extends Binder
        implements PrintJob
{

    /**
     * Null in gives null out; a local implementation is returned directly without marshalling, and
     * any other binder is wrapped in a new proxy on each call.
     */
    public static PrintJob asInterface(IBinder obj)
    {
        if (obj == null)
            return null;
        IInterface iin = obj.queryLocalInterface("com.syveza.print.service.IPrintJob");
        if (iin != null && (iin instanceof PrintJob))
            return (PrintJob) iin;
        else
            return new PrintJobProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        // Codes 1 to 7 map to start, write, pause, resume, cancel, getStatus and finish.
        switch (code)
        {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.syveza.print.service.IPrintJob");
                return true;
            case 1:
            {
                // enforceInterface throws SecurityException when the token written by the caller
                // does not match this descriptor.
                data.enforceInterface("com.syveza.print.service.IPrintJob");
                this.start();
                reply.writeNoException();
                return true;
            }
            case 2:
            {
                data.enforceInterface("com.syveza.print.service.IPrintJob");
                // Arguments are read in the order the caller wrote them, the string first and then
                // the int; changing the order on one side only garbles the call.
                String _arg0;
                _arg0 = data.readString();
                int _arg1;
                _arg1 = data.readInt();
                this.write(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case 3:
            {
                data.enforceInterface("com.syveza.print.service.IPrintJob");
                this.pause();
                reply.writeNoException();
                return true;
            }
            case 4:
            {
                data.enforceInterface("com.syveza.print.service.IPrintJob");
                this.resume();
                reply.writeNoException();
                return true;
            }
            case 5:
            {
                data.enforceInterface("com.syveza.print.service.IPrintJob");
                this.cancel();
                reply.writeNoException();
                return true;
            }
            case 6:
            {
                data.enforceInterface("com.syveza.print.service.IPrintJob");
                // The status follows the exception header, so the caller must read the header
                // before the int.
                int _result = this.getStatus();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 7:
            {
                data.enforceInterface("com.syveza.print.service.IPrintJob");
                this.finish();
                reply.writeNoException();
                return true;
            }
        }
        // Codes this switch does not handle go to Binder's own handling, which returns false for
        // codes it doesn't recognize.
        return super.onTransact(code, data, reply, flags);
    }

}
