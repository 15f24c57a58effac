package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * META_OFFSETWINDOWORG: moves the window origin by an offset in logical units.
 */
public final class OffsetWindowOrg implements EmfRecord {
	private int xOffset;
	private int yOffset;

	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.offsetWindowOrg2(this.xOffset, this.yOffset);
	}

	@Override
	public final void read(EmfInputStream in) {
		// The offsets are stored y first, then x.
		this.yOffset = in.readShort();
		this.xOffset = in.readShort();
	}
}
