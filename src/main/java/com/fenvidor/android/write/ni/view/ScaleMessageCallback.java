/*
 * Runs on the main looper when the renderer's delayed message arrives, which happens once the zoom
 * stops changing. It redraws the document at full quality into the back buffer and swaps it in. It
 * then records that zoom and position as the new bitmap snapshot.
 */
package com.fenvidor.android.write.ni.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.tf.ni.Position;

class ScaleMessageCallback implements Handler.Callback {
	final WriteScaleRenderer scaleRenderer;

	ScaleMessageCallback(WriteScaleRenderer scaleRenderer) {
		this.scaleRenderer = scaleRenderer;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// While the activity is finishing, the redraw is skipped.
		if (scaleRenderer.mWriteActivty.isFinishing()) {
			return false;
		} else {
			// draw

			switch (msg.what) {
			case 39030:
				Bitmap temp = scaleRenderer.mWriteBitmapInfo.getActiveBitmap();
				int width = temp.getWidth();
				int height = temp.getHeight();

				// The buffered bitmap is drawn at the active bitmap's size, so the swap below
				// shows a fresh frame.
				scaleRenderer.writeInterface.draw(scaleRenderer.document, scaleRenderer.mWriteBitmapInfo.getBufferedBitmap(), 0f, 0f, (float) width, (float) height, (float) width, (float) height);

				scaleRenderer.mWriteBitmapInfo.switchActiveBitmap();
				scaleRenderer.mWriteBitmapInfo.setDrawFullBitmap(true);

				float zoom = scaleRenderer.writeInterface.getZoom(scaleRenderer.document);
				Position position = scaleRenderer.mWriteBitmapInfo.getActivePos();
				scaleRenderer.writeInterface.getPosition(scaleRenderer.document, position);

				int startX = (int) position.x;
				int startY = (int) position.y;

				// The snapshot must match the frame just drawn, or later stretching would map the
				// wrong region.
				scaleRenderer.setScaleInfo(zoom, startX, startY);

				scaleRenderer.saveCurrentZoom();

				scaleRenderer.mWriteActivty.getWriteView().invalidate();

				break;
			}
			return false;
		}
	}
}
