package com.syveza.print.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A print job of the external print service (interface com.syveza.print.service.IPrintJob), in the
 * shape aidl generates: PrintJobStub receives these calls and PrintJobProxy sends them, with
 * transaction codes 1 to 7 in this order.
 */
public interface PrintJob extends IInterface {
    public void start() throws RemoteException;

    public void write(String path, int copies) throws RemoteException;

    public void pause() throws RemoteException;

    public void resume() throws RemoteException;

    public void cancel() throws RemoteException;

    public int getStatus() throws RemoteException;

    /** Ends the job after its last page (TfPrintJob.onFinish). */
    public void finish() throws RemoteException;
}
