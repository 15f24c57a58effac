/*
 * Reads one signed short mode. On draw it goes to renderer.setPenStyle, and toString prints it
 * with a name from a fixed table.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class SetMapMode implements EmfRecord {
	/**
	 * toString indexes this table directly by mapMode, and only values 0 through 8 have entries.
	 */
	private static final String[] name = { "MM_NOT_USED", "MM_TEXT", "MM_LOMETRIC", "MM_HIMETRIC", "MM_LOENGLISH",
			"MM_HIENGLISH", "MM_TWIPS", "MM_ISOTROPIC", "MM_ANISOTROPIC" };

	private int mapMode;

	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.setPenStyle(this.mapMode);
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("[");
		sb.append(getClass().getSimpleName());
		// A mapMode outside 0..8 makes name[mapMode] throw ArrayIndexOutOfBoundsException.
		sb.append("]\t mapMode = ").append(name[mapMode]).append("( ").append(this.mapMode).append(" )");
		return sb.toString();
	}

	@Override
	public final void read(EmfInputStream in) {
		this.mapMode = in.readShort();
	}
}
