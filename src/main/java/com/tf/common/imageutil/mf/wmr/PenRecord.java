/*
 * Reads a pen's style, width and height as shorts and then a 4-byte color. On draw, it passes
 * style, width and the converted color to renderer.selectPen, with -1 as the first argument.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.metafile.data.ArgbColor;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class PenRecord implements EmfRecord {
	private int style;
	private int height;
	private int width;
	private int color;

	@Override
	public final void draw(MetafileRenderer renderer) {
		// MetafileRenderer.toArgbColor converts the raw int before it is wrapped in ArgbColor.
		renderer.selectPen(-1, this.style, this.width,
				new ArgbColor(MetafileRenderer.toArgbColor(this.color)));
	}

	@Override
	public final void read(EmfInputStream in) {
		// The three shorts come first and the 4-byte color last.
		this.style = in.readShort();
		this.width = in.readShort();
		this.height = in.readShort();
		this.color = in.readInt();
	}

	@Override
	public final String toString() {
		return "[Pen]" + "\t   style = " + this.style + "   width = " + this.width + "   height = " + this.height
				+ "   color = " + Integer.toHexString(this.color);
	}
}
