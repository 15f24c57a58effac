package com.lordedor.office.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IThumbnail$Stub$Proxy implements IThumbnail {
	private IBinder mRemote;
	
	public IThumbnail$Stub$Proxy(IBinder object) {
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
			// The token must equal the stub's descriptor or enforceInterface rejects the call.
			_data.writeInterfaceToken("com.lordedor.office.service.IThumbnail");
			mRemote.transact(IThumbnail$Stub.TRANSACTION_initialize, _data, _reply, 0);
			_reply.readException();
			// Any nonzero int is true; the stub writes 1 or 0.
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
			// Write order uri, strId, type must match the stub's read order.
			_data.writeString(uri);
			_data.writeString(strId);
			_data.writeInt(type);
			mRemote.transact(IThumbnail$Stub.TRANSACTION_getThumbnail, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result; 
	}

	/**
	 * Nothing is returned, but the reply is still read so a remote exception is thrown here.
	 */
	@Override
	public void unInitialize() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.lordedor.office.service.IThumbnail");
			mRemote.transact(IThumbnail$Stub.TRANSACTION_unInitialize, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}


}
