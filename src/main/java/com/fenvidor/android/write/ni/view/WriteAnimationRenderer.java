package com.fenvidor.android.write.ni.view;

import android.graphics.Canvas;

import com.tf.ni.Position;
import com.fenvidor.android.write.ni.WriteBitmapInfo;

/**
 * Draws the last full frame shifted by the distance the document has moved since the animation
 * started (content draw mode 5), until the view goes back to the default renderer.
 */
public class WriteAnimationRenderer extends AbstractWriteContentRenderer {
	private final WriteBitmapInfo mWriteBitmapInfo;
	private final Position startPos = new Position();
	private final Position curPos = new Position();

	public WriteAnimationRenderer(WriteBitmapInfo writeBitmapInfo) {
		this.mWriteBitmapInfo = writeBitmapInfo;
	}

	/**
	 * Takes the position the active bitmap shows as the animation's start.
	 */
	public void setScreenBounds() {
		writeInterface.getPosition(document, startPos);
	}

	@Override
	public void draw(Canvas canvas, int viewWidth, int viewHeight) {
		writeInterface.getPosition(document, curPos);
		canvas.drawColor(writeInterface.getDocumentViewBackgroundColor(document.getDocType(), document.getDocId()));
		canvas.drawBitmap(mWriteBitmapInfo.getActiveBitmap(), startPos.x - curPos.x, startPos.y - curPos.y, null);
	}

	@Override
	public void setInvalidRect(int left, int top, int right, int bottom) {
		// nothing
	}
}
