/*
 * Reads a stretch-transfer record: a 4-byte raster-operation code, a short passed on as a size
 * hint, and source and destination rectangles. It then configures the shared GdiBitmapDecoder and
 * has it read the bitmap. draw forwards the geometry, the decoder and the code to
 * renderer.drawWithShape. The dataSize given to the constructor controls the mode value set on the
 * decoder.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.GdiBitmapDecoder;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class StretchBlt implements EmfRecord {
	private GdiBitmapDecoder painter;

	/**
	 * Holds twice the constructor argument.
	 */
	private int dataSize;
	private int rop2;
	private int brushHandle;
	private int sHeight;
	private int sWidth;
	private int sy;
	private int sx;
	private int dHeight;
	private int dWidth;
	private int dy;
	private int dx;

	@Override
	public final void draw(MetafileRenderer renderer) {
		// All eight geometry values go in destination-then-source, x/y/width/height order.
		renderer.drawWithShape(this.dx, this.dy, this.dWidth, this.dHeight, this.sx, this.sy, this.sWidth, this.sHeight, this.painter,
				this.rop2);
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("[");
		sb.append(getClass().getSimpleName());
		sb.append("]\t rop2 = ").append(this.rop2);
		sb.append("\n\t\tsHeight = ").append(this.sHeight);
		sb.append(" sWidth = ").append(this.sWidth);
		sb.append(" sy = ").append(this.sy);
		sb.append(" sx = ").append(this.sx);
		sb.append("\n\t\tdHeight = ").append(this.dHeight);
		sb.append(" dWidth = ").append(this.dWidth);
		sb.append(" dy = ").append(this.dy);
		sb.append(" dx = ").append(this.dx);
		return sb.toString();
	}

	@Override
	public final void read(EmfInputStream in) {
		this.rop2 = in.readInt();
		// This short is read straight after the 4-byte code. Its only use in this class is as the
		// decoder's size hint.
		this.brushHandle = in.readShort();

		this.sHeight = in.readShort();
		this.sWidth = in.readShort();
		this.sy = in.readShort();
		this.sx = in.readShort();
		this.dHeight = in.readShort();
		this.dWidth = in.readShort();
		this.dy = in.readShort();
		this.dx = in.readShort();

		// Both decoder setters run before readBitmap, the last call in read.
		this.painter.setSizeHint(this.brushHandle);

		// For example, a constructor argument of 20 stores 40, so 34 is passed here.
		this.painter.setMode(this.dataSize - 6);

		this.painter.readBitmap(in);
	}

	public StretchBlt(GdiBitmapDecoder painter, int dataSize) {
		this.painter = painter;
		// Doubling turns the argument into twice its value; an argument of 3 gives 6, which makes
		// setMode receive 0.
		this.dataSize = dataSize * 2;
	}
}
