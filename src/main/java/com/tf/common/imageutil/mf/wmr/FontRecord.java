/*
 * Reads a logical-font record: sizes and angles as shorts, style flags and font attributes as
 * single bytes, then a zero-terminated face name of at most 32 bytes. On draw, most of these go to
 * renderer.createFont along with objectIndex.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;

public final class FontRecord implements EmfRecord {
	private int orientation;
	private int escapement;
	private int weight;
	private int width;
	private int height;
	private int charSet;

	private boolean italic;
	private boolean strikeOut;
	private boolean underline;

	private byte outPrecision;
	private byte clipPrecision;
	private byte quality;
	private byte pitchAndFamily;
	private String faceName;

	/**
	 * Starts at -1 and is never changed by read, so createFont always receives -1.
	 */
	private int objectIndex = -1;

	@Override
	public final void draw(MetafileRenderer renderer) {
		renderer.createFont(this.objectIndex, this.height, this.width, this.escapement, this.weight, this.italic,
				this.underline, this.strikeOut, this.charSet, this.pitchAndFamily, this.faceName);
	}

	@Override
	public final void read(EmfInputStream in) throws EOFException {
		// get font height
		short h = in.readShort();
		// A zero height becomes 12; any other value is kept, so h = 0 gives 12 and h = -16 stays
		// -16.
		this.height = (h == 0) ? 12 : h;

		// get font width
		this.width = in.readShort();

		// get escapement
		this.escapement = in.readShort();

		// get orientation
		this.orientation = in.readShort();

		// get weight
		this.weight = in.readShort();

		// get italic
		this.italic = in.readByte() != 0;

		// get underline
		this.underline = in.readByte() != 0;

		// get strikeOut
		this.strikeOut = in.readByte() != 0;

		// get charSet
		this.charSet = in.readByte() << 24 >>> 24;

		// get outPrecision
		this.outPrecision = in.readByte();

		// get clipPrecision
		this.clipPrecision = in.readByte();

		// get quality
		this.quality = in.readByte();

		// get pitchAndFamily
		this.pitchAndFamily = in.readByte();

		// get faceName
		byte[] tmpStr = new byte[32];
		// Holds each byte as read so the loop can test it against zero and store it in one step.
		byte cur = 0;
		// The loop reads bytes only up to and including the first zero; for example A,r,i,a,l,0
		// consumes six bytes and gives the 4-byte name "Arial". If none of the 32 bytes is zero,
		// faceName stays null.
		for (int i = 0; i < 32; i++) {
			if ((cur = in.readByte()) == 0) {
				// The copy is sized to i, so the terminator and the unused tail of tmpStr are left
				// out.
				byte[] faceBytes = new byte[i];

				for (int j = 0; j < i; j++) {
					faceBytes[j] = tmpStr[j];
				}

				// Decodes with the platform default charset.
				this.faceName = new String(faceBytes);
				break;
			} else {
				// Shifting left 24 and then unsigned-right 24 gives 0..255, and casting back to
				// byte keeps the same bits, so the stored byte equals cur.
				tmpStr[i] = (byte) (cur << 24 >>> 24);
			}
		}
	}
}
