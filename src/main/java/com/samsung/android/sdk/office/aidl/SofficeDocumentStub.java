/*
 * Server side of the document Binder interface. onTransact checks each call's interface token,
 * unpacks arguments from the parcel in a fixed order, calls the matching abstract method a
 * subclass implements, and writes an exception-free header followed by any result. Codes 1 to 12
 * are handled here and other codes fall back to Binder's own handling; this class only marshals
 * calls.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SofficeDocumentStub extends Binder implements SofficeDocumentInterface {
    @Override // android.os.IInterface
    public IBinder asBinder() {
        // Returns itself, so a caller in the same process can use this object without a proxy.
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Bitmap bitmap = null;
        StatusListener listener = null;
        // Binder's interface descriptor query
        if (code == 1598968902) {
            // The reply is the descriptor string that enforceInterface compares in every other
            // case.
            reply.writeString("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
            return true;
        }
        switch (code) {
            case 1:
                // enforceInterface throws a SecurityException if the caller wrote a different
                // descriptor token.
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                // Java evaluates arguments left to right, so the parcel must hold path, width,
                // height, scale, password and options in exactly this order.
                openDocument(data.readString(), data.readInt(), data.readInt(), data.readFloat(), data.readString(), data.readLong());
                // Written before any result so the caller's proxy can check for an exception
                // first.
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                int width = data.readInt();
                int height = data.readInt();
                int pageNumber = data.readInt();
                String imagePath = data.readString();
                int color = data.readInt();
                int mode = data.readInt();
                // Booleans travel as ints; any nonzero value reads as true.
                boolean flag = data.readInt() != 0;
                renderPage(width, height, pageNumber, imagePath, color, mode, flag);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                resizePage(data.readInt(), data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                int page = data.readInt();
                // A presence int precedes the bitmap; zero means no bitmap follows and insertImage
                // receives null.
                if (data.readInt() != 0) {
                    bitmap = Bitmap.CREATOR.createFromParcel(data);
                }
                // The path string is read only after the optional bitmap, so page, marker, bitmap
                // and path must be written in that order.
                insertImage(page, bitmap, data.readString());
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                saveDocument(data.readString());
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                closeDocument();
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                boolean isDocumentOpen = isDocumentOpen();
                reply.writeNoException();
                // The boolean result is sent as 1 or 0, after the exception header.
                reply.writeInt(isDocumentOpen ? 1 : 0);
                return true;
            case 8:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                int pageCount = getPageCount();
                reply.writeNoException();
                reply.writeInt(pageCount);
                return true;
            case 9:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                String sheetName = getSheetName(data.readInt());
                reply.writeNoException();
                reply.writeString(sheetName);
                return true;
            case 10:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                String sheetPageName = getSheetPageName(data.readInt());
                reply.writeNoException();
                reply.writeString(sheetPageName);
                return true;
            case 11:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                int sheetCount = getSheetCount();
                reply.writeNoException();
                reply.writeInt(sheetCount);
                return true;
            case 12:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                // The listener arrives as a binder, which may be null.
                IBinder binder = data.readStrongBinder();
                if (binder != null) {
                    // In the same process queryLocalInterface returns the original listener
                    // object; across processes it is null and the binder is wrapped in a
                    // StatusListenerProxy instead.
                    IInterface localInterface = binder.queryLocalInterface("com.samsung.android.sdk.office.aidl.StatusListenerInterface");
                    if (localInterface != null && (localInterface instanceof StatusListener)) {
                        listener = (StatusListener) localInterface;
                    } else {
                        StatusListenerProxy statusListenerProxy = new StatusListenerProxy();
                        statusListenerProxy.remote = binder;
                        listener = statusListenerProxy;
                    }
                }
                // A null binder leaves listener null, so setStatusListener receives null.
                setStatusListener(listener);
                reply.writeNoException();
                return true;
            default:
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
