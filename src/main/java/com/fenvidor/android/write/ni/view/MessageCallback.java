/*
 * Runs the delayed full-redraw request that WriteMoveRenderer posts to the main looper. Unless the
 * activity is finishing, it has either the default renderer redraw the whole screen or the fling
 * renderer catch up its last bitmap. It then marks the full bitmap as drawn and invalidates the
 * write view.
 */
package com.fenvidor.android.write.ni.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class MessageCallback implements Handler.Callback {

	private static final String TAG = "WriteMoveRenderer";
	public static final int MESSAGE_DRAW_FULL_BITMAP = 39030;
	public static final int MESSAGE_THRESHOLD = 300;
	final WriteMoveRenderer renderer;

	MessageCallback(WriteMoveRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (renderer.mWriteActivty.isFinishing()) {
			return false;
		}
		switch (msg.what) {
		case MESSAGE_DRAW_FULL_BITMAP:

			Log.d(TAG, "MESSAGE_DRAW_FULL_BITMAP");

			WriteView writeView = renderer.mWriteActivty.getWriteView();

			if (writeView.getPreContentDrawMode() == 3) {
				renderer.mWriteBitmapInfo.getDefaultRenderer()
						.drawFullScreenBitmap();
				writeView.setPreContentDrawMode(1);
			} else {
				renderer.mWriteBitmapInfo.getFlingRenderer().drawLastBitmap();
			}

			renderer.mWriteBitmapInfo.setDrawFullBitmap(true);
			writeView.invalidate();
			break;
		}

		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

}
