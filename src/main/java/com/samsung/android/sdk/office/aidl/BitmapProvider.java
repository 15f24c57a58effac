/*
 * Binder interface for checking whether a bitmap is ready and then fetching it.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface BitmapProvider extends IInterface {
    Bitmap getBitmap() throws RemoteException;

    boolean isReady() throws RemoteException;
}
