/*
 * Declares a two-call Binder contract: EnCrypt takes an optional bitmap and an id string and
 * returns a string, and DeCrypt takes a path and a size and returns an optional bitmap. Callers
 * obtain an implementation through Stub.asInterface, which gives the object itself inside its own
 * process and a Proxy elsewhere. The Proxy writes each call into a Parcel and transacts, and
 * Stub.onTransact reads the values back in the same order, so both sides must change together. A
 * nullable bitmap travels as an int flag, 1 for present and 0 for null, followed by its parcel
 * data.
 */
package com.lordedor.office.service;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface IEncryptInterface, in the shape aidl generates: Stub receives the calls, Stub.Proxy sends them.
 */
public interface IEncryptInterface extends IInterface {
    public String EnCrypt(Bitmap bitmap, String id) throws RemoteException;

    public Bitmap DeCrypt(String strPath, int width, int height) throws RemoteException;

    public static abstract class Stub extends Binder implements IEncryptInterface {
	
    	private static final String DESCRIPTOR = "com.lordedor.office.service.IEncryptInterface";
	
    	/**
    	 * Codes are offsets from FIRST_CALL_TRANSACTION; a peer built with different offsets would
    	 * dispatch calls to the wrong method.
    	 */
    	static final int TRANSACTION_EnCrypt = (IBinder.FIRST_CALL_TRANSACTION + 0);
	
    	static final int TRANSACTION_DeCrypt = (IBinder.FIRST_CALL_TRANSACTION + 1);
	
    	public Stub() {
    		// Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
    		// object when caller and service share a process.
    		this.attachInterface(this, DESCRIPTOR);
    	}
	
    	/**
    	 * Returns null for a null binder, the local object when queryLocalInterface finds one, and
    	 * otherwise a new Proxy around the binder.
    	 */
    	public static IEncryptInterface asInterface(IBinder obj) {
    		if ((obj == null)) {
    			return null;
    		}
    		IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
    		if (((iin!=null)&&(iin instanceof IEncryptInterface))) {
    			return ((IEncryptInterface)iin);
    		}
    		return new Proxy(obj);
    	}

    	@Override
    	public IBinder asBinder() {
    		return this;
    	}

    	@Override
    	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    		String descriptor = DESCRIPTOR;
    		switch (code) {
    		// Answers the framework's descriptor query with the same string that clients write as
    		// their interface token.
    		case INTERFACE_TRANSACTION: {
    			reply.writeString(descriptor);
    			return true;
    		}
    		case TRANSACTION_EnCrypt: {
    			// enforceInterface throws SecurityException unless the caller's leading token
    			// equals DESCRIPTOR.
    			data.enforceInterface(descriptor);
    			Bitmap bm;
    			// Flag 0 means the caller passed null; any other value means bitmap data follows.
    			if ((0!=data.readInt())) {
    				bm = Bitmap.CREATOR.createFromParcel(data);
    			} else {
    				bm = null;
    			}
    			String path = data.readString();
    			String _result = this.EnCrypt(bm, path);
    			reply.writeNoException();
    			reply.writeString(_result);
    			return true;
    		}
    		case TRANSACTION_DeCrypt: {
    			data.enforceInterface(descriptor);
    			String path = data.readString();
    			int width = data.readInt();
    			int height = data.readInt();
    			Bitmap _result = this.DeCrypt(path, width, height);
    			reply.writeNoException();
    			// The reply mirrors the request encoding: flag 1 then the bitmap, or flag 0 for
    			// null.
    			if ((_result!=null)) {
    				reply.writeInt(1);
    				_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    			} else {
    				reply.writeInt(0);
    			}
    			return true;
    		}
    		}
    		// Codes this switch does not handle fall through to Binder's default handling.
    		return super.onTransact(code, data, reply, flags);
    	}


        private static class Proxy implements IEncryptInterface {
        	private IBinder mRemote;
	
        	public Proxy(IBinder remote) {
        		mRemote = remote;
        	}

        	@Override
        	public IBinder asBinder() {
        		return mRemote;
        	}
	
        	public String getInterfaceDescriptor() {
        		return "com.lordedor.office.service.IEncryptInterface";
        	}

        	@Override
        	public String EnCrypt(Bitmap bitmap, String id) throws RemoteException {
        		Parcel _data = Parcel.obtain();
        		Parcel _reply = Parcel.obtain();
        		String _result;
        		try {
        			_data.writeInterfaceToken("com.lordedor.office.service.IEncryptInterface");
        			if ((bitmap != null)) {
        				_data.writeInt(1);
        				bitmap.writeToParcel(_data, 0);
        			} else {
        				_data.writeInt(0);
        			}
        			_data.writeString(id);
        			mRemote.transact(Stub.TRANSACTION_EnCrypt, _data, _reply, 0);
        			// readException rethrows any exception the remote side recorded before the
        			// result is read.
        			_reply.readException();
        			_result = _reply.readString();
        		} finally {
        			// The finally block recycles both parcels even when transact or readException
        			// throws.
        			_reply.recycle();
        			_data.recycle();
        		}
        		return _result; 
        	}

        	@Override
        	public Bitmap DeCrypt(String strPath, int width, int height)
        			throws RemoteException {
        		Parcel _data = Parcel.obtain();
        		Parcel _reply = Parcel.obtain();
        		Bitmap _result;
        		try {
        			_data.writeInterfaceToken("com.lordedor.office.service.IEncryptInterface");
        			_data.writeString(strPath);
        			_data.writeInt(width);
        			_data.writeInt(height);
        			mRemote.transact(Stub.TRANSACTION_DeCrypt, _data, _reply, 0);
        			_reply.readException();
        			if ((0!=_reply.readInt())) {
        				_result = Bitmap.CREATOR.createFromParcel(_reply);
        			} else {
        				_result = null;
        			}
        		} finally {
        			_reply.recycle();
        			_data.recycle();
        		}
        		return _result; 
        	}


        }
    }
}
