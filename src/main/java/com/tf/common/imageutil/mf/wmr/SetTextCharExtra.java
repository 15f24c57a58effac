/*
 * Reads one signed short of extra character spacing and, on draw, passes it unchanged to
 * renderer.setTextSpacing.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * Represents <code>SetTextCharExtra</code> record.
 */
public final class SetTextCharExtra implements EmfRecord {
	private int charExtra;

	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.setTextSpacing(this.charExtra);
	}

	@Override
	public final void read(EmfInputStream in) {
		this.charExtra = in.readShort();
	}
}
