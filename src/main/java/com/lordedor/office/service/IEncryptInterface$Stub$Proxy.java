package com.lordedor.office.service;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IEncryptInterface$Stub$Proxy implements IEncryptInterface {
	private IBinder mRemote;
	
	public IEncryptInterface$Stub$Proxy(IBinder remote) {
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
			// An int flag, 1 or 0, comes before the bitmap so the stub knows whether a Bitmap
			// follows; the stub reads the same flag.
			if ((bitmap != null)) {
				_data.writeInt(1);
				bitmap.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			_data.writeString(id);
			// Flags 0 makes this a two-way call that blocks until the remote side replies.
			mRemote.transact(IEncryptInterface$Stub.TRANSACTION_EnCrypt, _data, _reply, 0);
			// Rethrows any exception the remote side wrote, before the result is read.
			_reply.readException();
			_result = _reply.readString();
		} finally {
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
			mRemote.transact(IEncryptInterface$Stub.TRANSACTION_DeCrypt, _data, _reply, 0);
			_reply.readException();
			// A zero flag means the remote DeCrypt returned null.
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
