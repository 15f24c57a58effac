/*
 * Reads no payload. Drawing it still calls renderer.closePath, so where it sits in the record
 * sequence matters.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class NoOp implements EmfRecord {
	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.closePath();
	}

	@Override
	public final void read(EmfInputStream in) {
		// Nothing to do here.
	}
}
