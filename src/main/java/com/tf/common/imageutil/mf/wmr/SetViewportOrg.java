/*
 * Reads a y and then an x signed short, and on draw passes them as x, y to renderer.moveTo.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class SetViewportOrg implements EmfRecord {
	private int xOrg;
	private int yOrg;

	@Override
	public final void draw(MetafileRenderer renderer) {
		// The arguments are x first and y second, the reverse of the stream order.
		renderer.moveTo(this.xOrg, this.yOrg);
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("[");
		sb.append(getClass().getSimpleName());
		sb.append("]\t yOrg = ").append(this.yOrg);
		sb.append(" xOrg = ").append(this.xOrg);
		return sb.toString();
	}

	@Override
	public final void read(EmfInputStream in) {
		// Y is stored before X.
		this.yOrg = in.readShort();
		this.xOrg = in.readShort();
	}
}
