/*
 * Draws red, 4-pixel stroke segments on a canvas, one from the left-top to the right-bottom corner
 * of each stored Bounds. setActiveUnderlineBounds keeps the caller's list by reference, and draw
 * returns false until a non-null list is set.
 */
package com.fenvidor.android.write.ni.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.tf.ni.Bounds;
import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteInterface;

import java.util.ArrayList;

public class WriteUnderlineRenderer {

	private ArrayList<Bounds> activeUnderlindBounds = null;
	private Paint lineP;

	public WriteUnderlineRenderer(WriteDocument i_Document, WriteInterface i_WriteInterface, View view) {

		lineP = new Paint();

		lineP.setColor(Color.RED);
		lineP.setStyle(Paint.Style.STROKE);
		lineP.setStrokeWidth(4);
	}

	public boolean draw(Canvas canvas) {

		if (activeUnderlindBounds == null) {
			return false;
		}
		for (int i = 0; i < activeUnderlindBounds.size(); i++) {
			Bounds b = activeUnderlindBounds.get(i);
			canvas.drawLine(b.left, b.top, b.right, b.bottom, lineP);
		}

		return true;
	}

	public void setActiveUnderlineBounds(ArrayList<Bounds> underlineBounds) {
		if (activeUnderlindBounds != null) {
			activeUnderlindBounds = null;
		}
		// Passing null turns drawing off again, so draw returns false.
		activeUnderlindBounds = underlineBounds;
	}
}
