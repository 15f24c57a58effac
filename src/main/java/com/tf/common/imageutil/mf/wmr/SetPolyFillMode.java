/*
 * Reads one signed short fill mode and passes it to renderer.setPolyFillMode on draw.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class SetPolyFillMode implements EmfRecord {
	private int fillMode;

	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.setPolyFillMode(this.fillMode);
	}

	@Override
	public final void read(EmfInputStream in) {
		this.fillMode = in.readShort();
	}
}
