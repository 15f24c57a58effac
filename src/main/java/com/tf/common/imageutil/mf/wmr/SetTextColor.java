/*
 * Reads a 4-byte color and, on draw, passes it unchanged to renderer.setBackColor.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class SetTextColor implements EmfRecord {
	private int color;

	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.setBackColor(this.color);
	}

	@Override
	public final void read(EmfInputStream in) {
		this.color = in.readInt();
	}
}
