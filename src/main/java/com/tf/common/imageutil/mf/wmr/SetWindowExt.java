/*
 * Reads a y and then an x signed short, and on draw passes them as x, y to renderer.setWindowExt.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * Represents <code>SetWindowExt</code> record.
 */
public final class SetWindowExt implements EmfRecord {
	private int xExt;
	private int yExt;

	@Override
	public final void draw(MetafileRenderer renderer) {
		// The arguments are x first and y second, the reverse of the stream order.
		renderer.setWindowExt(this.xExt, this.yExt);
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("[");
		sb.append(getClass().getSimpleName());
		sb.append("]\t yExt = ").append(this.yExt);
		sb.append(" xExt = ").append(this.xExt);
		return sb.toString();
	}

	@Override
	public final void read(EmfInputStream in) {
		// Y is stored before X, so swapping these two reads would transpose the extent.
		this.yExt = in.readShort();
		this.xExt = in.readShort();
	}
}
