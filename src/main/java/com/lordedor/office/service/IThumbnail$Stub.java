package com.lordedor.office.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IThumbnail$Stub extends Binder implements IThumbnail {
	
	private static final String DESCRIPTOR = "com.lordedor.office.service.IThumbnail";
	
	/**
	 * Codes must match the proxy's; adding or reordering methods changes them on both sides
	 * together.
	 */
	static final int TRANSACTION_initialize = (IBinder.FIRST_CALL_TRANSACTION + 0);
	
	static final int TRANSACTION_getThumbnail = (IBinder.FIRST_CALL_TRANSACTION + 1);

	static final int TRANSACTION_unInitialize = (IBinder.FIRST_CALL_TRANSACTION + 2);
	
	public IThumbnail$Stub() {
		this.attachInterface(this, DESCRIPTOR);
	}
	
	public static IThumbnail asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		// A caller in the same process gets this object directly, with no marshalling.
		IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
		if (((iin!=null)&&(iin instanceof IThumbnail))) {
			return ((IThumbnail)iin);
		}
		return new IThumbnail$Stub$Proxy(obj);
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
			// Throws SecurityException if the parcel's interface token is not this descriptor.
			data.enforceInterface(descriptor);
			boolean _result = this.initialize();
			reply.writeNoException();
			// The boolean travels as int 1 or 0.
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case TRANSACTION_getThumbnail: {
			data.enforceInterface(descriptor);
			// The proxy's uri and strId arrive here as src and dest; only their order ties them.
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
			this.unInitialize();
			// Needed even with no return value, because the proxy's readException expects it.
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
