/*
 * Each report method picks its own transaction code, FIRST_CALL_TRANSACTION plus an offset from 0
 * to 5, and hands it to send. send writes the interface token, the result and one int value into a
 * fresh Parcel, then transacts on the binder held in remote. Only the page-extracted report
 * (offset 5) adds more fields. remote must be assigned before the first report: a null remote
 * throws NullPointerException inside send, which is a RuntimeException and so is only logged.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

/**
 * Sends the document service's status reports to the client's listener binder
 * (com.samsung.android.sdk.office.aidl.StatusListenerInterface) in another process, one call each,
 * numbered in this order. A report that can't be delivered is logged; the service goes on.
 */
public class StatusListenerProxy implements StatusListener {
    private static final String DESCRIPTOR = "com.samsung.android.sdk.office.aidl.StatusListenerInterface";

    /**
     * The client's binder. This class never sets it, so the caller assigns it before any report is
     * sent.
     */
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * The receiver must read fields in this order: token, result, value. Only for code
     * FIRST_CALL_TRANSACTION + 5 do the bitmap block, path, typed link list, sheet and sheetPage
     * follow. For other codes those arguments are ignored.
     */
    private void send(int code, int result, int value, Bitmap bitmap, String path, List<SofficeHyperlink> links,
                      int sheet, int sheetPage) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(result);
            data.writeInt(value);
            if (code == IBinder.FIRST_CALL_TRANSACTION + 5) {
                if (bitmap != null) {
                    // A 1/0 flag before the bitmap lets the reader tell a null bitmap apart from a
                    // written one.
                    data.writeInt(1);
                    bitmap.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                data.writeString(path);
                data.writeTypedList(links);
                data.writeInt(sheet);
                data.writeInt(sheetPage);
            }
            remote.transact(code, data, reply, 0);
            // Rethrows an exception that the listener's process reported, so it goes down the same
            // logging path as a failed transact.
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            Log.e("StatusListenerProxy", "status " + code + " not delivered", e);
        } finally {
            // Both Parcels go back to the pool on every path, failures included.
            reply.recycle();
            data.recycle();
        }
    }

    public void onDocumentOpened(int result) {
        send(IBinder.FIRST_CALL_TRANSACTION, result, 0, null, null, null, 0, 0);
    }

    public void onDocumentCreated(int result) {
        send(IBinder.FIRST_CALL_TRANSACTION + 1, result, 0, null, null, null, 0, 0);
    }

    public void onImageInserted(int result, int page) {
        send(IBinder.FIRST_CALL_TRANSACTION + 2, result, page, null, null, null, 0, 0);
    }

    public void onDocumentSaved(int result) {
        send(IBinder.FIRST_CALL_TRANSACTION + 3, result, 0, null, null, null, 0, 0);
    }

    public void onDocumentClosed(int result) {
        send(IBinder.FIRST_CALL_TRANSACTION + 4, result, 0, null, null, null, 0, 0);
    }

    public void onPageExtracted(int result, int page, Bitmap bitmap, String path, List<SofficeHyperlink> links,
                                int sheet, int sheetPage) {
        send(IBinder.FIRST_CALL_TRANSACTION + 5, result, page, bitmap, path, links, sheet, sheetPage);
    }
}
