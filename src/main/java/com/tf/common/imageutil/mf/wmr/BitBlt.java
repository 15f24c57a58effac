/*
 * Reads a block-transfer record and then its bitmap. The record holds a 4-byte raster-operation
 * code and source and destination rectangles stored as shorts; the GdiBitmapDecoder given to the
 * constructor reads the bitmap bytes that follow. draw forwards every rectangle value, the decoder
 * and the code to renderer.drawImage, so read has to happen first.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.GdiBitmapDecoder;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class BitBlt implements EmfRecord {
	/**
	 * read fills this decoder and draw hands it on. If one decoder instance is given to several
	 * records, it holds whatever bitmap was read last.
	 */
	private GdiBitmapDecoder painter;

	private int rop2;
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
		renderer.drawImage(this.dx, this.dy, this.dWidth, this.dHeight, this.sx, this.sy, this.sWidth, this.sHeight, this.painter, this.rop2);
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
		// The code is a 4-byte int. The eight 2-byte fields after it run source before
		// destination, height before width and y before x.
		this.rop2 = in.readInt();
		this.sHeight = in.readShort();
		this.sWidth = in.readShort();
		this.sy = in.readShort();
		this.sx = in.readShort();
		this.dHeight = in.readShort();
		this.dWidth = in.readShort();
		this.dy = in.readShort();
		this.dx = in.readShort();

		// This call comes last because the bitmap data follows the fixed fields in the stream.
		this.painter.readBitmap(in);
	}

	public BitBlt(GdiBitmapDecoder painter) {
		this.painter = painter;
	}
}
