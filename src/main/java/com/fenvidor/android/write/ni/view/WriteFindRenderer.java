/*
 * Paints translucent rectangles over find matches. On each draw it asks WriteInterface for the
 * current document's visible match bounds, body first, then headers and footers, and fills each
 * one with a single shared paint.
 */
package com.fenvidor.android.write.ni.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.ni.Bounds;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

import java.util.ArrayList;

/**
 * Marks the find results the engine reports as visible, in the body and in headers and footers.
 */
public class WriteFindRenderer {
	private final AbstractWriteActivity activity;
	private final WriteInterface writeInterface;
	private final WriteView view;
	private final Paint findPaint;

	public WriteFindRenderer(AbstractWriteActivity activity, WriteInterface writeInterface, WriteView view) {
		this.activity = activity;
		this.writeInterface = writeInterface;
		this.view = view;
		findPaint = new Paint();
		// Alpha 0x66 of 0xff is 40%, so the text under a match still shows through the fill.
		findPaint.setColor(0x66ffb300);
		findPaint.setStyle(Paint.Style.FILL);
	}

	public void draw(Canvas canvas) {
		int docId = activity.getDocId();
		drawAreas(canvas, writeInterface.getVisibleBodyFindAreas(docId));
		drawAreas(canvas, writeInterface.getVisibleHeaderFooterFindAreas(docId));
	}

	/**
	 * A null list draws nothing. Bounds are used as given, in the canvas's current coordinates.
	 */
	private void drawAreas(Canvas canvas, ArrayList<Bounds> areas) {
		if (areas == null)
			return;

		for (Bounds b : areas) {
			canvas.drawRect(b.left, b.top, b.right, b.bottom, findPaint);
		}
	}
}
