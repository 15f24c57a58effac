/*
 * Reads a point as a y short and then an x short, and on draw sets the renderer's pen position to
 * it through setPenPos.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class MoveTo implements EmfRecord {
	private int pointY;
	private int pointX;

	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.setPenPos(this.pointX, this.pointY);
	}

	@Override
	public final void read(EmfInputStream in) {
		// Y comes before X in the stream.
		this.pointY = in.readShort();
		this.pointX = in.readShort();
	}
}
