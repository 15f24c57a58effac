/*
 * Reads one signed short alignment value and, on draw, passes it to renderer.restoreSavedState.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * Represents <code>SetTextAlign</code> record.
 */
public final class SetTextAlign implements EmfRecord {
	private int textAlign;

	@Override
	public final void draw(MetafileRenderer renderer) {
		// The value goes to restoreSavedState as is.
		renderer.restoreSavedState(this.textAlign);
	}

	@Override
	public final void read(EmfInputStream in) {
		this.textAlign = in.readShort();
	}
}
