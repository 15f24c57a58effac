/*
 * Defines a cross-process binder interface of 26 calls, along with Stub, which a service extends
 * to receive them, and Proxy, which a client in another process gets from Stub.asInterface to send
 * them. Each call has a fixed transaction code: FIRST_CALL_TRANSACTION plus its position, 0 to 25,
 * in the order the calls are declared. Proxy writes the interface token and then the arguments.
 * onTransact checks the token, reads the arguments in the same order, calls the implementation and
 * writes a no-exception marker before any result. Stub and Proxy number the calls by hand, so
 * adding, removing or reordering a call means changing both classes and the interface order
 * together.
 */
package com.lordedor.office.service;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import java.util.Map;

/**
 * Binder interface com.lordedor.office.service.IHanOfficeService (written as the Java that aidl generates from it): the calls, then Stub and
 * Stub.Proxy, which number them in this order.
 */
public interface IHanOfficeService extends IInterface {
    /**
     * Code FIRST_CALL_TRANSACTION + 0. It sends only the interface token and gets one int back.
     */
    public int cancel() throws RemoteException;

    /**
     * Code + 1. It sends nothing but the token, and the reply carries only the no-exception
     * marker.
     */
    public void closeDocument() throws RemoteException;

    /**
     * Code + 2. The int arguments go out as width, height, page index. The Bitmap comes back
     * behind an int flag, and a flag of 0 means null with nothing after it.
     */
    public Bitmap getPageBitmap(int pWidth, int pHeight, int pPageIndex) throws RemoteException;

    /**
     * Code + 3. The three ints go out first and the path string after them. Codes + 4 and + 5
     * below use the same layout, and + 5 also appends the background colour int after the path.
     */
    public String getPathPageBitmap(int pWidth, int pHeight, int pPageIndex, String pFilePath) throws RemoteException;

    public String getPathPageBitmapIncOleLink(int pWidth, int pHeight, int pPageIndex, String pFilePath) throws RemoteException;

    public String getPathPageBitmapWithColor(int pWidth, int pHeight, int pPageIndex, String pFilePath, int pBackgroundColor) throws RemoteException;

    /**
     * Code + 6. It sends no arguments and gets one int back.
     */
    public int getSheetCount() throws RemoteException;

    public String getSheetName(int pSheetIndex) throws RemoteException;

    /**
     * Code + 8. The path string goes first, then the zoom as a float written with writeFloat, then
     * width and height.
     */
    public int openDocument(String pPath, float pZoom, int pWidth, int pHeight) throws RemoteException;

    /**
     * Code + 9. The boolean result crosses as an int, 1 for true and 0 for false.
     */
    public boolean initialize() throws RemoteException;

    /**
     * Code + 10. Both arguments cross as strong binders rather than as data. In another process
     * the service receives proxies of the caller's objects, and a null argument arrives as a null
     * binder that asInterface turns back into null.
     */
    public void registerCallback(IServiceCallback pCallback, IEncryptInterface pEncryptInterface) throws RemoteException;

    public void unInitialize() throws RemoteException;

    public void unregisterCallback() throws RemoteException;

    /**
     * Code + 13. The boolean argument is written as int 1 or 0, and the stub takes any non-zero
     * value as true.
     */
    public boolean initializeE(boolean isContinuable) throws RemoteException;

    /**
     * Code + 14. It uses the same layout as openDocument, code + 8, with the password string
     * appended last.
     */
    public int openEncryptDocument(String pPath, float pZoom, int pWidth, int pHeight, String pPassword) throws RemoteException;

    public boolean newDocument(int pSheetCount, int pPageCount) throws RemoteException;

    /**
     * Code + 16. The sheet index and path go first, then a 1/0 flag, and the Bitmap is written
     * only when the flag is 1.
     */
    public int insertImage(int pSheetIndex, String pImagePath, Bitmap pImageBitmap) throws RemoteException;

    public boolean saveDocument(String pPath) throws RemoteException;

    public int insertPageAfter(int pPageIndex) throws RemoteException;

    /**
     * Code + 19. The map is written with writeMap and read back as a HashMap with the proxy's
     * class loader. Its values therefore have to be types that Parcel can write and that loader
     * can resolve.
     */
    public Map getHyperLinkInfo(int pPageIndex) throws RemoteException;

    /**
     * Code + 20. Four plain values go out first, then a 1/0 flag. The Rect is written after the
     * flag only when it is non-null.
     */
    public int insertHyperLinkInfo(int pPageIndex, int pLinkType, int pLinkValue, String pTarget, Rect pBean) throws RemoteException;

    /**
     * Code + 21. It uses the layout of code + 5 with the image type int appended after the
     * background colour.
     */
    public String getPathPageBitmapImgType(int pWidth, int pHeight, int pPageIndex, String pFilePath, int pBackgroundColor, int pImageType) throws RemoteException;

    public int getSheetPageOfPage(int pPageIndex) throws RemoteException;

    public int getSheetNumOfPage(int pPageIndex) throws RemoteException;

    public int getTotalPageNum() throws RemoteException;

    /**
     * Code + 25, the last one. A call added after it would take + 26, and the range check in
     * onTransact would have to grow with it.
     */
    public String getSlideNoteString(int pPageIndex) throws RemoteException;

    /** Receives the calls of a client in another process; a client in this process gets the stub itself. */
    public static abstract class Stub extends Binder implements IHanOfficeService {
        /**
         * Every proxy call writes this string as its interface token, enforceInterface checks it,
         * and it is the reply to INTERFACE_TRANSACTION. A client and a service that disagree on it
         * cannot talk at all.
         */
        private static final String DESCRIPTOR = "com.lordedor.office.service.IHanOfficeService";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // stub itself. That is what lets asInterface skip marshalling for a caller in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder from bindService or a parcel into something callable. A null binder gives
         * null, a local stub gives itself, and anything else is wrapped in a new Proxy.
         */
        public static IHanOfficeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for a null result, so a binder from another process, whose
            // queryLocalInterface finds nothing here, falls through to the Proxy.
            if (iin instanceof IHanOfficeService) {
                return (IHanOfficeService) iin;
            }
            return new Proxy(obj);
        }

        /**
         * The stub is its own binder, so handing it to a client process hands over this object's
         * binder.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION lies outside the user code range, so it is answered before the
            // range check. The reply is only the descriptor, with no no-exception marker.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Accepts only the 26 codes from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION +
            // 25. For example, FIRST_CALL_TRANSACTION + 26 goes straight to Binder's own handling
            // and no argument is read.
            if (code < FIRST_CALL_TRANSACTION || code >= FIRST_CALL_TRANSACTION + 26) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checked once for every accepted code, before any argument is read. A parcel whose
            // leading token is not DESCRIPTOR throws SecurityException here, and no implementation
            // method runs.
            data.enforceInterface(DESCRIPTOR);
            // The offset picks the call. For example, FIRST_CALL_TRANSACTION + 8 gives case 8,
            // openDocument.
            switch (code - FIRST_CALL_TRANSACTION) {
            case 0: {
                // Each case writes the no-exception marker after the implementation returns. An
                // exception thrown by the implementation therefore leaves the case before anything
                // is written to the reply.
                int _result = this.cancel();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 1: {
                this.closeDocument();
                reply.writeNoException();
                return true;
            }
            case 2: {
                // The order of these reads has to match the proxy's writes exactly, because a
                // parcel has no field names. Swapping two writes on one side only would quietly
                // swap width and height.
                int pWidth = data.readInt();
                int pHeight = data.readInt();
                int pPageIndex = data.readInt();
                Bitmap _result = this.getPageBitmap(pWidth, pHeight, pPageIndex);
                reply.writeNoException();
                // The int flag tells the proxy whether a Bitmap follows. With 0, nothing more is
                // written, and the proxy returns null without reading further.
                if (_result != null) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks this as a return value, unlike the 0 the
                    // proxy passes when it writes a Bitmap argument.
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 3: {
                int pWidth = data.readInt();
                int pHeight = data.readInt();
                int pPageIndex = data.readInt();
                // The path is read after the three ints, just as the proxy writes it after them.
                String pFilePath = data.readString();
                String _result = this.getPathPageBitmap(pWidth, pHeight, pPageIndex, pFilePath);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case 4: {
                int pWidth = data.readInt();
                int pHeight = data.readInt();
                int pPageIndex = data.readInt();
                String pFilePath = data.readString();
                String _result = this.getPathPageBitmapIncOleLink(pWidth, pHeight, pPageIndex, pFilePath);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case 5: {
                int pWidth = data.readInt();
                int pHeight = data.readInt();
                int pPageIndex = data.readInt();
                String pFilePath = data.readString();
                // The colour is read after the path, matching the write order in the proxy's
                // getPathPageBitmapWithColor.
                int pBackgroundColor = data.readInt();
                String _result = this.getPathPageBitmapWithColor(pWidth, pHeight, pPageIndex, pFilePath, pBackgroundColor);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case 6: {
                int _result = this.getSheetCount();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 7: {
                int pSheetIndex = data.readInt();
                String _result = this.getSheetName(pSheetIndex);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case 8: {
                String pPath = data.readString();
                // The zoom is read with readFloat, paired with the proxy's writeFloat. Reading it
                // as an int would misread every value after it.
                float pZoom = data.readFloat();
                int pWidth = data.readInt();
                int pHeight = data.readInt();
                int _result = this.openDocument(pPath, pZoom, pWidth, pHeight);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 9: {
                boolean _result = this.initialize();
                reply.writeNoException();
                // Booleans cross as ints. The proxy turns any non-zero reply back into true.
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 10: {
                // readStrongBinder returns the binder the proxy wrote. asInterface then gives null
                // for a null binder, the object itself when the caller is in this process, or a
                // Proxy when it is not.
                IServiceCallback pCallback = IServiceCallback.Stub.asInterface(data.readStrongBinder());
                // The second binder is read after the first, in the order the proxy writes them.
                IEncryptInterface pEncryptInterface = IEncryptInterface.Stub.asInterface(data.readStrongBinder());
                this.registerCallback(pCallback, pEncryptInterface);
                reply.writeNoException();
                return true;
            }
            case 11: {
                this.unInitialize();
                reply.writeNoException();
                return true;
            }
            case 12: {
                this.unregisterCallback();
                reply.writeNoException();
                return true;
            }
            case 13: {
                // Any non-zero int counts as true, so both 1 and other values select true.
                boolean isContinuable = data.readInt() != 0;
                boolean _result = this.initializeE(isContinuable);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 14: {
                String pPath = data.readString();
                float pZoom = data.readFloat();
                int pWidth = data.readInt();
                int pHeight = data.readInt();
                // The password is the fifth value and the second string, after path, zoom, width
                // and height.
                String pPassword = data.readString();
                int _result = this.openEncryptDocument(pPath, pZoom, pWidth, pHeight, pPassword);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 15: {
                int pSheetCount = data.readInt();
                int pPageCount = data.readInt();
                boolean _result = this.newDocument(pSheetCount, pPageCount);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 16: {
                int pSheetIndex = data.readInt();
                String pImagePath = data.readString();
                // The presence flag comes after the path. A Bitmap is unparcelled only when the
                // flag is non-zero, otherwise null is passed on.
                Bitmap pImageBitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                int _result = this.insertImage(pSheetIndex, pImagePath, pImageBitmap);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 17: {
                String pPath = data.readString();
                boolean _result = this.saveDocument(pPath);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 18: {
                int pPageIndex = data.readInt();
                int _result = this.insertPageAfter(pPageIndex);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 19: {
                int pPageIndex = data.readInt();
                Map _result = this.getHyperLinkInfo(pPageIndex);
                reply.writeNoException();
                // writeMap writes the map's entries with Parcel's generic value encoding. The
                // proxy reads them back with readHashMap.
                reply.writeMap(_result);
                return true;
            }
            case 20: {
                int pPageIndex = data.readInt();
                int pLinkType = data.readInt();
                int pLinkValue = data.readInt();
                String pTarget = data.readString();
                // The same flag scheme as the Bitmap in case 16. The Rect is read only when the
                // proxy wrote 1 before it.
                Rect pBean = data.readInt() != 0 ? Rect.CREATOR.createFromParcel(data) : null;
                int _result = this.insertHyperLinkInfo(pPageIndex, pLinkType, pLinkValue, pTarget, pBean);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 21: {
                int pWidth = data.readInt();
                int pHeight = data.readInt();
                int pPageIndex = data.readInt();
                String pFilePath = data.readString();
                int pBackgroundColor = data.readInt();
                // The image type is the last value, after the background colour, matching
                // getPathPageBitmapImgType in the proxy.
                int pImageType = data.readInt();
                String _result = this.getPathPageBitmapImgType(pWidth, pHeight, pPageIndex, pFilePath, pBackgroundColor, pImageType);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case 22: {
                int pPageIndex = data.readInt();
                int _result = this.getSheetPageOfPage(pPageIndex);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 23: {
                int pPageIndex = data.readInt();
                int _result = this.getSheetNumOfPage(pPageIndex);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 24: {
                int _result = this.getTotalPageNum();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 25: {
                // Reads the one page index that the last call, code + 25, carries.
                int pPageIndex = data.readInt();
                String _result = this.getSlideNoteString(pPageIndex);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /** Sends the calls to the service's binder in another process, in the order onTransact reads them. */
        private static class Proxy implements IHanOfficeService {
            /**
             * The service's binder in the other process. Every call goes through its transact.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this wrapper. Passing this proxy into
                // another parcel therefore sends the service's own binder.
                return remote;
            }

            @Override
            public int cancel() throws RemoteException {
                // Each call takes two pooled parcels: _data for the request and _reply for the
                // answer.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call. The calling thread blocks until the
                    // service's onTransact returns and the reply is filled.
                    remote.transact(FIRST_CALL_TRANSACTION + 0, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply. It has to come
                    // before the result is read, because the marker sits at the front of the
                    // reply.
                    _reply.readException();
                    // The result is read inside try, so it is taken before the finally block
                    // recycles the reply parcel.
                    return _reply.readInt();
                } finally {
                    // The parcels go back to the pool even when transact or readException throws,
                    // so neither is used again after this method returns.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void closeDocument() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bitmap getPageBitmap(int pWidth, int pHeight, int pPageIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // These writes set the order that case 2 of onTransact reads: width, height,
                    // page index.
                    _data.writeInt(pWidth);
                    _data.writeInt(pHeight);
                    _data.writeInt(pPageIndex);
                    remote.transact(FIRST_CALL_TRANSACTION + 2, _data, _reply, 0);
                    _reply.readException();
                    // A flag of 0 means the service returned null. Only a non-zero flag is
                    // followed by a parcelled Bitmap.
                    return _reply.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPathPageBitmap(int pWidth, int pHeight, int pPageIndex, String pFilePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pWidth);
                    _data.writeInt(pHeight);
                    _data.writeInt(pPageIndex);
                    _data.writeString(pFilePath);
                    remote.transact(FIRST_CALL_TRANSACTION + 3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPathPageBitmapIncOleLink(int pWidth, int pHeight, int pPageIndex, String pFilePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pWidth);
                    _data.writeInt(pHeight);
                    _data.writeInt(pPageIndex);
                    _data.writeString(pFilePath);
                    remote.transact(FIRST_CALL_TRANSACTION + 4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPathPageBitmapWithColor(int pWidth, int pHeight, int pPageIndex, String pFilePath, int pBackgroundColor) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pWidth);
                    _data.writeInt(pHeight);
                    _data.writeInt(pPageIndex);
                    _data.writeString(pFilePath);
                    // The colour is written after the path string, which is the only place case 5
                    // looks for it.
                    _data.writeInt(pBackgroundColor);
                    remote.transact(FIRST_CALL_TRANSACTION + 5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSheetCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSheetName(int pSheetIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pSheetIndex);
                    remote.transact(FIRST_CALL_TRANSACTION + 7, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int openDocument(String pPath, float pZoom, int pWidth, int pHeight) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pPath);
                    // Written as a float with writeFloat, so case 8 has to read it with readFloat.
                    _data.writeFloat(pZoom);
                    _data.writeInt(pWidth);
                    _data.writeInt(pHeight);
                    remote.transact(FIRST_CALL_TRANSACTION + 8, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean initialize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 9, _data, _reply, 0);
                    _reply.readException();
                    // The service wrote 1 or 0, and any non-zero value counts as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(IServiceCallback pCallback, IEncryptInterface pEncryptInterface) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is written as a null binder. The service side then gets null
                    // back from IServiceCallback.Stub.asInterface.
                    _data.writeStrongBinder(pCallback != null ? pCallback.asBinder() : null);
                    // Written after the callback binder, so case 10 reads the two binders in this
                    // order.
                    _data.writeStrongBinder(pEncryptInterface != null ? pEncryptInterface.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unInitialize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean initializeE(boolean isContinuable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is written as int 1 or 0, which case 13 reads back with a
                    // non-zero test.
                    _data.writeInt(isContinuable ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 13, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int openEncryptDocument(String pPath, float pZoom, int pWidth, int pHeight, String pPassword) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pPath);
                    _data.writeFloat(pZoom);
                    _data.writeInt(pWidth);
                    _data.writeInt(pHeight);
                    // The password goes last, after the four values shared with openDocument.
                    _data.writeString(pPassword);
                    remote.transact(FIRST_CALL_TRANSACTION + 14, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean newDocument(int pSheetCount, int pPageCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pSheetCount);
                    _data.writeInt(pPageCount);
                    remote.transact(FIRST_CALL_TRANSACTION + 15, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int insertImage(int pSheetIndex, String pImagePath, Bitmap pImageBitmap) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pSheetIndex);
                    _data.writeString(pImagePath);
                    // The 1/0 flag tells case 16 whether a Bitmap follows. Without it, the service
                    // could not tell a null bitmap from the start of the next value.
                    if (pImageBitmap != null) {
                        _data.writeInt(1);
                        // Flags 0 because this Bitmap is an argument, not a return value.
                        pImageBitmap.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(FIRST_CALL_TRANSACTION + 16, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean saveDocument(String pPath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pPath);
                    remote.transact(FIRST_CALL_TRANSACTION + 17, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int insertPageAfter(int pPageIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pPageIndex);
                    remote.transact(FIRST_CALL_TRANSACTION + 18, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Map getHyperLinkInfo(int pPageIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pPageIndex);
                    remote.transact(FIRST_CALL_TRANSACTION + 19, _data, _reply, 0);
                    _reply.readException();
                    // readHashMap resolves parcelled values through this class's loader. The
                    // result arrives as a HashMap whatever map type the service returned.
                    return _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int insertHyperLinkInfo(int pPageIndex, int pLinkType, int pLinkValue, String pTarget, Rect pBean) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pPageIndex);
                    _data.writeInt(pLinkType);
                    _data.writeInt(pLinkValue);
                    _data.writeString(pTarget);
                    // A null Rect writes only the 0 flag, and case 20 then passes null to
                    // insertHyperLinkInfo.
                    if (pBean != null) {
                        _data.writeInt(1);
                        pBean.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(FIRST_CALL_TRANSACTION + 20, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPathPageBitmapImgType(int pWidth, int pHeight, int pPageIndex, String pFilePath, int pBackgroundColor, int pImageType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pWidth);
                    _data.writeInt(pHeight);
                    _data.writeInt(pPageIndex);
                    _data.writeString(pFilePath);
                    _data.writeInt(pBackgroundColor);
                    // The image type follows the background colour, the order that case 21 reads.
                    _data.writeInt(pImageType);
                    remote.transact(FIRST_CALL_TRANSACTION + 21, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSheetPageOfPage(int pPageIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pPageIndex);
                    remote.transact(FIRST_CALL_TRANSACTION + 22, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSheetNumOfPage(int pPageIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pPageIndex);
                    remote.transact(FIRST_CALL_TRANSACTION + 23, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getTotalPageNum() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 24, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSlideNoteString(int pPageIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pPageIndex);
                    // Code + 25 is the highest code, the last one that onTransact's range check
                    // lets through.
                    remote.transact(FIRST_CALL_TRANSACTION + 25, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
