/*
 * Reads four signed shorts, two ratios for x and y. On draw, it passes them to
 * renderer.stretchViewportRect.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class ScaleViewportExt implements EmfRecord {
	private int xDenom;
	private int yDenom;
	private int xNum;
	private int yNum;

	@Override
	public final void draw(MetafileRenderer renderer) {
		// The arguments are x numerator, x denominator, y numerator, y denominator.
		renderer.stretchViewportRect(this.xNum, this.xDenom, this.yNum, this.yDenom);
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
		// The stream order is yDenom, yNum, xDenom, xNum, the reverse of the draw argument order.
		this.yDenom = in.readShort();
		this.yNum = in.readShort();
		this.xDenom = in.readShort();
		this.xNum = in.readShort();
	}
}
