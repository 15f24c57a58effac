/*
 * Reads one signed short and passes it to renderer.restoreDeviceContext on draw.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class RestoreDC implements EmfRecord {
	/**
	 * This field is package-private. It is sign-extended from a short, so negative stored values
	 * reach the renderer as negative ints.
	 */
	int handle;

	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.restoreDeviceContext(handle);
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("[");
		sb.append(getClass().getSimpleName());
		sb.append("] handle = ").append(this.handle);
		return sb.toString();
	}

	@Override
	public final void read(EmfInputStream in) {
		this.handle = in.readShort();
	}
}
