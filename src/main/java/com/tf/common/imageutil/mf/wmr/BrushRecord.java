/*
 * Reads a brush's style (short), color (int) and hatch type (short), and on draw passes them to
 * renderer.drawChord with -1 as the first argument.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class BrushRecord implements EmfRecord {
	private int hatchType;
	private int style;
	private int color;

	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.drawChord(-1, this.style, this.color, this.hatchType);
	}

	@Override
	public final void read(EmfInputStream in) {
		this.style = in.readShort();
		this.color = in.readInt();
		this.hatchType = in.readShort();
	}

	@Override
	public final String toString() {
		// Integer.toHexString drops leading zeros, so 0x0000FF prints as "ff".
		return "[Brush]" + "\t style = " + this.style + " color = " + Integer.toHexString(this.color)
				+ " hatchType = " + this.hatchType;
	}
}
