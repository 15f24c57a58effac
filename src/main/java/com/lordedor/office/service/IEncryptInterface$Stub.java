package com.lordedor.office.service;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class IEncryptInterface$Stub extends Binder implements IEncryptInterface {
	
	private static final String DESCRIPTOR = "com.lordedor.office.service.IEncryptInterface";
	
	/**
	 * These codes must match the ones the proxy sends; adding or reordering methods changes them
	 * on both sides together.
	 */
	static final int TRANSACTION_EnCrypt = (IBinder.FIRST_CALL_TRANSACTION + 0);
	
	static final int TRANSACTION_DeCrypt = (IBinder.FIRST_CALL_TRANSACTION + 1);
	
	public IEncryptInterface$Stub() {
		this.attachInterface(this, DESCRIPTOR);
	}
	
	public static IEncryptInterface asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		// A caller in the same process gets this object directly, with no marshalling.
		IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
		if (((iin!=null)&&(iin instanceof IEncryptInterface))) {
			return ((IEncryptInterface)iin);
		}
		return new IEncryptInterface$Stub$Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		String descriptor = DESCRIPTOR;
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(descriptor);
			return true;
		}
		case TRANSACTION_EnCrypt: {
			// Throws SecurityException if the parcel's interface token is not this descriptor.
			data.enforceInterface(descriptor);
			Bitmap bm;
			if ((0!=data.readInt())) {
				bm = Bitmap.CREATOR.createFromParcel(data);
			} else {
				bm = null;
			}
			// The second string is passed as EnCrypt's id argument; position, not name, ties it to
			// the proxy's write.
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
			// Must come before the result, because the proxy calls readException before reading
			// anything else.
			reply.writeNoException();
			if ((_result!=null)) {
				reply.writeInt(1);
				_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		}
		// Codes not handled here go to Binder's own handling.
		return super.onTransact(code, data, reply, flags);
	}

}
