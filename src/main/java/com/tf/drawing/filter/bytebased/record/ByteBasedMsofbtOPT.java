/*
 * Decodes an OPT property table held in an in-memory byte array. read() takes recInstance as the
 * entry count, capped by how many 6-byte entries fit, and decodes each entry into a Fopte with two
 * flags, a PID and a 32-bit op. It then passes the offset just past the table to
 * parseComplexProperties. That method walks the complex entries in table order, advancing pos past
 * each blob, and stores one value per PID in complexTable: an MsoArray, a UTF-16LE string, an
 * embedded record or raw bytes. Parsing stops at the first blob that would run past the data, and
 * entries stored before it are kept.
 */
package com.tf.drawing.filter.bytebased.record;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.filter.EmbeddedRecordReader;
import com.tf.drawing.filter.record.Fopte;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoArray;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import com.tf.io.IoUtil;

public class ByteBasedMsofbtOPT extends MsofbtOPT {
	/**
	 * Raw record body; must be set before read(), and while it is null read() returns at once and
	 * isInData is always false.
	 */
	public byte[] byteBasedData;

	public ByteBasedMsofbtOPT(MHeader header, DocumentSession session) {
		super(header, session);
	}

	/**
	 * To change to java type value from a Fopte[] function.
	 */
	@Override
	public final void parseComplexProperties(int startOffset) {
		// parse the property
		for (int pos = startOffset, i = 0; i < opt.length; i++) {
			if (opt[i].fComplex) {
				// For complex entries op is the blob's byte length; a length of zero or less
				// stores nothing and does not move pos.
				int length = (int) opt[i].op;
				if (length > 0) {
					switch (opt[i].PID) {
					// properties stored as MsoArray data
					case 325:
					case 326:
					case 337:
					case 338:
					case 341:
					case 342:
					case 343:
					case 407:
					case 463:
					case 899:
					case 928:
					{
						short count = 0;
						short elemSize = 0;
						int size = 0;
						// Fewer than 6 bytes left at pos leaves size at 0, so no entry is stored
						// and pos does not advance.
						if (pos >= 0 && byteBasedData != null && byteBasedData.length >= pos + 6) {
							count = readShortLE(byteBasedData[pos], byteBasedData[pos + 1]);
							elemSize = readShortLE(byteBasedData[pos + 4], byteBasedData[pos + 5]);
							// array header size = 6
							size = (Math.max(count, 0) * (elemSize < 0 ? 4 : elemSize)) + 6;
						}
						// the array header decides how far the offset advances
						length = size;
						// A header-derived size that overruns the data ends all parsing, including
						// for later entries.
						if (size > 0 && !isInData(pos, size)) {
							return;
						}
						if (size > 0) {
							// Each byte is widened to an unsigned int in the range 0 to 255 before
							// MsoArray.create.
							int[] dst = new int[size];

							for (int k = 0; k < dst.length; k++) {
								dst[k] = byteBasedData[pos + k] & 0xFF;
							}
							complexTable.put(opt[i].PID, MsoArray.create(opt[i].PID, dst));
						}
						break;
					}
					// UTF-16LE strings, the trailing two bytes are dropped
					case 192:
					case 197:
					case 261:
					case 272:
					case 391:
					case 454:
					case 896:
					case 897:
					{
						if (!isInData(pos, length)) {
							return;
						}
						String string;
						// Example: length 10 keeps 8 bytes, which decode to 4 characters; a length
						// below 2 gives an empty string.
						byte[] arrayByetr = new byte[Math.max(length - 2, 0)];
						for (int j = 0; j < arrayByetr.length; j++) {
							arrayByetr[j] = byteBasedData[pos + j];
						}
						try {
							string = new String(arrayByetr, "UTF-16LE");
						} catch (UnsupportedEncodingException e) {
							TFLog.info(Category.DRAWING, e.getMessage(), e);
							// Falls back to the platform default charset if UTF-16LE is
							// unavailable.
							string = new String(arrayByetr);
						}
						complexTable.put(opt[i].PID, string);
						break;
					}
					// embedded records
					case 260:
					case 271:
					case 390:
					case 453: {
						if (!isInData(pos, length)) {
							return;
						}
						byte[] arrayByetr = new byte[length];
						for (int j = 0; j < arrayByetr.length; j++) {
							arrayByetr[j] = byteBasedData[pos + j];
						}
						// The blob is parsed as a standalone record with this record's session; on
						// IOException nothing is stored, but pos still advances by length.
						ByteArrayRoBinary bar = RoBinary.ofBytes(arrayByetr);
						InputStream is = bar.openStream();
						EmbeddedRecordReader eRecordReader = new EmbeddedRecordReader(is, bar, getReader());
						MRecord mRecord = null;

						try {
							mRecord = eRecordReader.readRecord();
						} catch (IOException e) {
							TFLog.warn(Category.DRAWING, e.getMessage(), e);
						}

						IoUtil.closeQuietly((Closeable) is);
						bar.source = null;
						if (mRecord != null) {
							complexTable.put(opt[i].PID, mRecord);
						}
						break;
					}
					default: {
						if (!isInData(pos, length)) {
							return;
						}
						byte[] arrayByetr = new byte[length];
						for (int j = 0; j < arrayByetr.length; j++) {
							arrayByetr[j] = byteBasedData[pos + j];
						}
						complexTable.put(opt[i].PID, arrayByetr);
						break;
					}
					}// switch
					// For array PIDs length was replaced by the header-derived size, so pos moves
					// by that rather than by op.
					pos += length;
				}// if.
			}// if.
		}// i.
	}

	private boolean isInData(int pos, int length) {
		// Comparing against length minus pos, rather than adding pos and length, keeps large
		// values from overflowing int.
		return byteBasedData != null && pos >= 0 && length >= 0 && length <= byteBasedData.length - pos;
	}

	private static short readShortLE(byte b1, byte b2) {
		// Little-endian: b1 is the low byte. Example: b1 0x34 and b2 0x12 give 0x1234.
		return (short) (((b2 & 0xFF) << 8) + (b1 & 0xFF));
	}

	@Override
	public final void read() {

		if (byteBasedData == null) {
			return;
		}

		// create an opt array.
		int offset = 0;
		// Example: recInstance 5 with 24 data bytes gives min(5, 4) = 4 entries; a negative
		// recInstance gives 0.
		int optLen = Math.max(0, Math.min(this.getRecInstance(), byteBasedData.length / 6));
		opt = new Fopte[optLen];
		for (int i = 0; i < optLen; i++) {
			opt[i] = new Fopte();
			final short temp = readShortLE(byteBasedData[offset], byteBasedData[offset + 1]);
			// Top bit marks complex, the next bit fBid, and the low 14 bits the PID. Example:
			// 0x8145 is complex with PID 325.
			opt[i].fComplex = (temp & 0x8000) != 0;
			opt[i].fBid = (temp & 0x4000) != 0;
			opt[i].PID = temp & 0x3FFF;
			// Little-endian over four bytes; the long cast on the top byte keeps op unsigned, up
			// to 0xFFFFFFFF.
			opt[i].op = (byteBasedData[offset + 2] & 0x000000FF) + ((byteBasedData[offset + 3] & 0x000000FF) << 8)
					+ ((byteBasedData[offset + 4] & 0x000000FF) << 16) + ((long) (byteBasedData[offset + 5] & 0x000000FF) << 24);
			offset += 6;
		}

		// parse complex properties.
		parseComplexProperties(offset);
	}
}
