/*
 * Reads a 4-byte color and, on draw, passes it unchanged to renderer.setTextColor.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class SetBkColor implements EmfRecord {
	private int color;

	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.setTextColor(this.color);
	}

	@Override
	public final void read(EmfInputStream in) {
		// This is a full 32-bit int, not a short.
		this.color = in.readInt();
	}
}
