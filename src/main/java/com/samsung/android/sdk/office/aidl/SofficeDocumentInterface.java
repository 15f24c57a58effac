/*
 * Binder interface for a remote document session: opening and closing a file, rendering and
 * resizing pages, inserting images, saving, and page and sheet queries.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface SofficeDocumentInterface extends IInterface {
    void closeDocument() throws RemoteException;

    String getSheetName(int index);

    void insertImage(int page, Bitmap bitmap, String path) throws RemoteException;

    void openDocument(String filePath, int width, int height, float scale, String password, long options) throws RemoteException;

    void resizePage(int page, int width, int height) throws RemoteException;

    void setStatusListener(StatusListener statusListener);

    String getSheetPageName(int sheetNumber);

    /**
     * The argument order here is the order SofficeDocumentStub reads the values from the parcel
     * for transaction code 2.
     */
    void renderPage(int width, int height, int pageNumber, String imagePath, int color, int mode, boolean flag) throws RemoteException;

    void saveDocument(String path) throws RemoteException;

    int getPageCount();

    boolean isDocumentOpen();

    int getSheetCount();
}
