/*
 * Reads a color and then an x and a y signed short. On draw, it passes the point and the color to
 * renderer.drawPointColor.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.metafile.data.ArgbColor;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;

public final class TextOut implements EmfRecord {
	private int pointY;
	private int pointX;
	private ArgbColor text;

	@Override
	public final void draw(MetafileRenderer renderer) {
		// FloatPoint receives pointY as its first argument and pointX as its second.
		renderer.drawPointColor(new FloatPoint(this.pointY, this.pointX), this.text);
	}

	@Override
	public final void read(EmfInputStream in) throws EOFException {
		// The color comes first via readColorRef, and the two shorts follow it.
		this.text = in.readColorRef();
		this.pointX = in.readShort();
		this.pointY = in.readShort();
	}
}
