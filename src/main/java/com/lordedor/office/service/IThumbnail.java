/*
 * Declares a three-call Binder contract in which a caller is expected to call initialize, then
 * getThumbnail any number of times, then unInitialize; nothing in this code enforces that order.
 * Stub.asInterface returns the local object in the same process and a Proxy otherwise. The Proxy
 * and Stub.onTransact must agree on each call's code and on argument order: getThumbnail sends two
 * strings and an int in that order, and the Stub reads them positionally into src, dest and type.
 * Results come back as a boolean encoded as an int, a string, or only the exception status.
 */
package com.lordedor.office.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface IThumbnail, in the shape aidl generates: Stub receives the calls, Stub.Proxy sends them.
 */
public interface IThumbnail extends IInterface {
    public boolean initialize() throws RemoteException;

    public String getThumbnail(String uri, String strId, int type) throws RemoteException;

    public void unInitialize() throws RemoteException;

    public static abstract class Stub extends Binder implements IThumbnail {
	
    	private static final String DESCRIPTOR = "com.lordedor.office.service.IThumbnail";
	
    	/**
    	 * Codes 0, 1 and 2 above FIRST_CALL_TRANSACTION select the three calls; both sides depend
    	 * on these values.
    	 */
    	static final int TRANSACTION_initialize = (IBinder.FIRST_CALL_TRANSACTION + 0);
	
    	static final int TRANSACTION_getThumbnail = (IBinder.FIRST_CALL_TRANSACTION + 1);

    	static final int TRANSACTION_unInitialize = (IBinder.FIRST_CALL_TRANSACTION + 2);
	
    	public Stub() {
    		// Registering under DESCRIPTOR lets asInterface return this object directly to callers
    		// in the same process.
    		this.attachInterface(this, DESCRIPTOR);
    	}
	
    	public static IThumbnail asInterface(IBinder obj) {
    		if ((obj == null)) {
    			return null;
    		}
    		IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
    		if (((iin!=null)&&(iin instanceof IThumbnail))) {
    			return ((IThumbnail)iin);
    		}
    		return new Proxy(obj);
    	}

    	@Override
    	public IBinder asBinder() {
    		return this;
    	}

    	@Override
    	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    			throws RemoteException {
    		String descriptor = DESCRIPTOR;
    		switch (code) {
    		case INTERFACE_TRANSACTION: {
    			reply.writeString(descriptor);
    			return true;
    		}
    		case TRANSACTION_initialize: {
    			// Rejects a transaction whose interface token differs from DESCRIPTOR.
    			data.enforceInterface(descriptor);
    			boolean _result = this.initialize();
    			reply.writeNoException();
    			// Booleans cross the binder as ints, 1 for true and 0 for false.
    			reply.writeInt(((_result) ? (1) : (0)));
    			return true;
    		}
    		case TRANSACTION_getThumbnail: {
    			data.enforceInterface(descriptor);
    			// The caller's uri arrives as src and its strId as dest; only the position in the
    			// parcel links them.
    			String src = data.readString();
    			String dest = data.readString();
    			int type = data.readInt();
    			String _result = this.getThumbnail(src, dest, type);
    			reply.writeNoException();
    			reply.writeString(_result);
    			return true;
    		}
    		case TRANSACTION_unInitialize: {
    			data.enforceInterface(descriptor);
    			// A void call still writes an exception status so the caller's readException can
    			// complete.
    			this.unInitialize();
    			reply.writeNoException();
    			return true;
    		}
    		}
    		// Codes that are not handled here go to Binder's default handling.
    		return super.onTransact(code, data, reply, flags);
    	}

        private static class Proxy implements IThumbnail {
        	private IBinder mRemote;
	
        	public Proxy(IBinder object) {
        		mRemote = object;
        	}

        	@Override
        	public IBinder asBinder() {
        		return mRemote;
        	}

        	public String getInterfaceDescriptor() {
        		return "com.lordedor.office.service.IThumbnail";
        	}
	
        	@Override
        	public boolean initialize() throws RemoteException {
        		Parcel _data = Parcel.obtain();
        		Parcel _reply = Parcel.obtain();
        		boolean _result;
        		try {
        			_data.writeInterfaceToken("com.lordedor.office.service.IThumbnail");
        			mRemote.transact(Stub.TRANSACTION_initialize, _data, _reply, 0);
        			_reply.readException();
        			// Any nonzero int reads as true, matching the Stub's 1 or 0 encoding.
        			_result = (0 != _reply.readInt());
        		} finally {
        			_reply.recycle();
        			_data.recycle();
        		}
        		return _result; 
        	}

        	@Override
        	public String getThumbnail(String uri, String strId, int type)
        			throws RemoteException {
        		Parcel _data = Parcel.obtain();
        		Parcel _reply = Parcel.obtain();
        		String _result;
        		try {
        			_data.writeInterfaceToken("com.lordedor.office.service.IThumbnail");
        			_data.writeString(uri);
        			_data.writeString(strId);
        			_data.writeInt(type);
        			mRemote.transact(Stub.TRANSACTION_getThumbnail, _data, _reply, 0);
        			_reply.readException();
        			_result = _reply.readString();
        		} finally {
        			_reply.recycle();
        			_data.recycle();
        		}
        		return _result; 
        	}

        	@Override
        	public void unInitialize() throws RemoteException {
        		Parcel _data = Parcel.obtain();
        		Parcel _reply = Parcel.obtain();
        		try {
        			_data.writeInterfaceToken("com.lordedor.office.service.IThumbnail");
        			mRemote.transact(Stub.TRANSACTION_unInitialize, _data, _reply, 0);
        			// With no result to read, this call only rethrows a failure reported by the
        			// remote side.
        			_reply.readException();
        		} finally {
        			// Both parcels are recycled whether or not the transaction succeeded.
        			_reply.recycle();
        			_data.recycle();
        		}
        	}



        }
    }
}
