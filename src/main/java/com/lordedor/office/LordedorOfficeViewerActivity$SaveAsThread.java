package com.lordedor.office;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies mSrc to mDest in 4096-byte blocks, reporting percent through the handler.
 */
class LordedorOfficeViewerActivity$SaveAsThread extends Thread {
	final LordedorOfficeViewerActivity activity;
	private String mSrc;
	private String mDest;
	private LordedorOfficeViewerActivity$MessageHandler mHandler;
	private boolean mIsCanceled;

	public LordedorOfficeViewerActivity$SaveAsThread(LordedorOfficeViewerActivity activity, String dest, String src,
			LordedorOfficeViewerActivity$MessageHandler handler) {
		this.activity = activity;
		mDest = dest;
		mSrc = src;
		mHandler = handler;
		mIsCanceled = false;
	}

	/**
	 * mIsCanceled is read and set under this lock because cancel() is called from another thread.
	 */
	private boolean isCanceled() {
		synchronized (this) {
			return mIsCanceled;
		}
	}

	public void cancel() {
		synchronized (this) {
			mIsCanceled = true;
		}
	}

	@Override
	public void run() {
		int c;
		long total = 0, current = 0, percentage = 0;
		int blockSize = 4096;

		try {
			File f = new File(mSrc);
			total = f.length();

			byte[] buf = new byte[blockSize];

			InputStream ins = new FileInputStream(mSrc);
			OutputStream ous = new FileOutputStream(mDest);

			mHandler.saveAsStart(0);
			c = ins.read(buf);

			while (c > 0) {
				ous.write(buf, 0, c);
				current += c;
				// Bytes written over source length, e.g. 2048 of 8192 gives 25.
				percentage = 100 * current / total;
				c = ins.read(buf);
				mHandler.saveAsProgress((int) percentage);

				// Cancel is checked after each block; the partial destination file is deleted.
				if (isCanceled()) {
					// delete saved file contents
					File tempFile = new File(mDest);
					tempFile.delete();
					if(Constants.DEBUG) {
						Log.d("LordedorViewerActivity", "save as process canceled\n");
					}
					return;
				}
			}
			ins.close();
			ous.close();
			// Done is sent only after a full copy; a caught failure ends the thread with no done
			// message.
			mHandler.saveAsDone(100);

		} catch (IOException e) {

		} catch (IndexOutOfBoundsException e) {

		} catch (SecurityException e) {

		}

	}

}
