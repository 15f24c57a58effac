/*
 * Reads one signed short handle and passes it to renderer.selectObject on draw.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class SelectObject implements EmfRecord {
	private int handle;

	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.selectObject(this.handle);
	}

	@Override
	public final void read(EmfInputStream in) {
		// Sign-extended, so a stored 0xFFFF arrives as -1.
		this.handle = in.readShort();
	}

	@Override
	public final String toString() {
		return "[SelectObject] handle = " + this.handle;
	}
}
