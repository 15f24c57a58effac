/*
 * Reads a point and a rectangle as six signed shorts. On draw, it passes the rectangle and the
 * point to renderer.setBoundsScaled.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class SetPixel implements EmfRecord {
	private int rectLeft;
	private int rectBottom;
	private int rectRight;
	private int rectTop;
	private int pointX;
	private int pointY;

	@Override
	public final void draw(MetafileRenderer renderer) {
		// The point is passed as y and then x.
		renderer.setBoundsScaled(new FloatRect(this.rectLeft, this.rectTop, this.rectRight, this.rectBottom), this.pointY, this.pointX);
	}

	@Override
	public final void read(EmfInputStream in) {
		// The stream order is x, y, bottom, right, top, left.
		this.pointX = in.readShort();
		this.pointY = in.readShort();
		this.rectBottom = in.readShort();
		this.rectRight = in.readShort();
		this.rectTop = in.readShort();
		this.rectLeft = in.readShort();
	}
}
