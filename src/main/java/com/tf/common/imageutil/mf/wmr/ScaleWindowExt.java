/*
 * Reads two x/y ratios as four signed shorts and, on draw, passes them to
 * renderer.scaleViewportExt.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * Represents <code>ScaleWindowExt</code> record.
 */
public final class ScaleWindowExt implements EmfRecord {
	private int yDenom;
	private int yNum;
	private int xDenom;
	private int xNum;

	@Override
	public final void draw(MetafileRenderer renderer) {
		// The numerator goes before the denominator, x before y, which is the reverse of the
		// stream order.
		renderer.scaleViewportExt(this.xNum, this.xDenom, this.yNum, this.yDenom);
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("[");
		sb.append(getClass().getSimpleName());
		sb.append("]\t yDenom = ").append(this.yDenom);
		sb.append(" yNum = ").append(this.yNum);
		sb.append(" xDenom = ").append(this.xDenom);
		sb.append(" xNum = ").append(this.xNum);
		return sb.toString();
	}

	@Override
	public void read(EmfInputStream in) {
		// In the stream, each denominator precedes its numerator and y precedes x.
		this.yDenom = in.readShort();
		this.yNum = in.readShort();
		this.xDenom = in.readShort();
		this.xNum = in.readShort();
	}
}
