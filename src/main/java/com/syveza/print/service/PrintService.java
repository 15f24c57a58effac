/*
 * Binder interface that opens a print job from an optional Bundle and a name.
 */
package com.syveza.print.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface PrintService
        extends IInterface
{
    public PrintJob openJob(Bundle args, String name) throws RemoteException;
}
