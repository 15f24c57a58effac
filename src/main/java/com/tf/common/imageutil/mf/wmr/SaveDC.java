/*
 * Carries no payload: read consumes nothing and draw calls renderer.flush. Its effect therefore
 * depends only on where the record sits in the sequence being drawn.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * Represents <code>SaveDC</code> record.
 */
public final class SaveDC implements EmfRecord {
	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.flush();
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("[");
		sb.append(getClass().getSimpleName());
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void read(EmfInputStream in) {
		// Nothing to do
	}
}
