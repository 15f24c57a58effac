/*
 * Reads one signed short mode and passes it unchanged to renderer.setBkMode on draw.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class SetBkMode implements EmfRecord {
	private int mode;

	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.setBkMode(this.mode);
	}

	@Override
	public final void read(EmfInputStream in) {
		this.mode = in.readShort();
	}
}
