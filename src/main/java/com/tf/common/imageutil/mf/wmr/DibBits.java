/*
 * Reads a length-prefixed raw byte block, a padding byte if needed, and a y/x position, then
 * passes the position and bytes to renderer.drawDib.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;

public final class DibBits implements EmfRecord {
	private byte[] rawData;
	private int length;
	private int yPos;
	private int xPos;

	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.drawDib(this.xPos, this.yPos, this.rawData);
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("[");
		sb.append(getClass().getSimpleName());
		sb.append("]\t y = ").append(this.yPos).append(" x = ").append(this.xPos);
		// new String(byte[]) decodes with the platform default charset.
		sb.append("\n rawData = ").append(new String(this.rawData));
		return sb.toString();
	}

	@Override
	public final void read(EmfInputStream in) throws EOFException {
		// Masking with 0xFFFF makes the length unsigned, from 0 to 65535. A stored short of -1
		// therefore gives 65535 bytes, not a negative array size.
		this.length = in.readShort() & 0xFFFF;
		this.rawData = new byte[length];
		in.readFully(rawData);

		// An odd length is followed by one pad byte, so the y/x shorts are read after it. For
		// example, length 5 reads 5 bytes and then skips 1.
		if (this.length % 2 != 0) {
			in.readByte();
		}

		this.yPos = in.readShort();
		this.xPos = in.readShort();
	}
}
