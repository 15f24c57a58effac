package com.fenvidor.android.sdk.service.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The SDK service's interface (as AIDL would generate it): the watermark bitmaps and their alpha
 * that a document screen lays over its content. The service runs in the app's own process.
 */
public interface OfficeRemoteInterface extends IInterface {
    Bitmap getWaterMarkBitmap(int width, int height) throws RemoteException;

    int getAlpha() throws RemoteException;

    Bitmap getWaterMarkBitmapForLicenseExpire(int width, int height) throws RemoteException;

    int getAlphaForLicenseExpire() throws RemoteException;

    abstract class Stub extends Binder implements OfficeRemoteInterface {
        private static final String DESCRIPTOR = "com.fenvidor.android.sdk.service.aidl.OfficeRemoteInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The binder's local interface; null for a binder of another process or another interface. */
        public static OfficeRemoteInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OfficeRemoteInterface ? (OfficeRemoteInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
