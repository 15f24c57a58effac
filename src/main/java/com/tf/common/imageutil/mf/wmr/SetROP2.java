/*
 * Reads one signed short raster-operation value and passes it to renderer.setRop2 on draw.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * Represents <code>SetROP2</code> record.
 */
public final class SetROP2 implements EmfRecord {
	private int rop2;

	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.setRop2(this.rop2);
	}

	@Override
	public final void read(EmfInputStream in) {
		// This is read as a 2-byte short, whereas BitBlt and StretchBlt read their rop2 as a
		// 4-byte int.
		this.rop2 = in.readShort();
	}
}
