/*
 * Identifies image formats from the leading bytes of a RoBinary and reads pixel sizes from JPEG,
 * PICT and TIFF headers. All methods are static and keep no state, so they can be called in any
 * order, though getPictDimension reads the fixed layout that isPict tests. Each format test checks
 * the length first and returns false on shorter input. The size readers treat bad input
 * differently: the JPEG reader throws EOFException through readByte, the TIFF reader falls back to
 * 0 by 0, and the PICT reader reads fixed offsets without bounds checks.
 */
package com.tf.common.imageutil;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.rensanor.io.RoBinary;

import java.io.EOFException;

import juvu.awt.Dimension;

public final class ImageFormatUtil {
	/**
	 * Builds a 32-bit value with b1 as the lowest byte. Masking each argument to 8 bits lets
	 * callers pass sign-extended bytes, so (0x01, 0x02, 0x03, 0x04) gives 0x04030201.
	 */
	public static int readLittleEndianInt(final int b1, final int b2, final int b3, final int b4) {
		return ((b4 & 0xff) << 24) + ((b3 & 0xff) << 16) + ((b2 & 0xff) << 8) + (b1 & 0xff);
	}

	/**
	 * (0x34, 0x12) gives 0x1234; results of 0x8000 or more come out negative after the short cast.
	 */
	public static short readLittleEndianShort(final int b1, final int b2) {
		return (short)(((b2 & 0xff) << 8) + (b1 & 0xff));
	}

	public static boolean isJpeg(final RoBinary bin) {
		// Requires ten bytes although only the first two are compared.
		if (bin.length() < 10) {
			return false;
		}

		return ((bin.byteAt(0) & 0xff) == 0xff && (bin.byteAt(1) & 0xff) == 0xd8);
	}

	public static boolean isGif(final RoBinary bin) {
		if (bin.length() < 3) {
			return false;
		}

		return ((bin.byteAt(0) & 0xff) == 'G' && (bin.byteAt(1) & 0xff) == 'I' && (bin.byteAt(2) & 0xff) == 'F');
	}

	public static boolean isWmf(final RoBinary bin) {
		if (bin.length() < 4) {
			return false;
		}

		// Accepts either of two fixed four-byte headers, compared as unsigned values.
		return (((bin.byteAt(0) & 0xff) == 0xd7 && (bin.byteAt(1) & 0xff) == 0xcd && (bin.byteAt(2) & 0xff) == 0xc6 && (bin
			.byteAt(3) & 0xff) == 0x9a) || ((bin.byteAt(0) & 0xff) == 0x01 && (bin.byteAt(1) & 0xff) == 0x00 && (bin.byteAt(2) & 0xff) == 0x09 && (bin
			.byteAt(3) & 0xff) == 0x00));
	}

	public static boolean isBmp(final RoBinary bin) {
		if (bin.length() < 2) {
			return false;
		}
		return ((bin.byteAt(0) & 0xff) == 'B' && (bin.byteAt(1) & 0xff) == 'M');
	}

	public static boolean isPng(final RoBinary bin) {
		if (bin.length() < 8) {
			return false;
		}
		return ((bin.byteAt(0) & 0xff) == 0x89 && (bin.byteAt(1) & 0xff) == 0x50 && (bin.byteAt(2) & 0xff) == 0x4e && (bin.byteAt(3) & 0xff) == 0x47
				&& (bin.byteAt(4) & 0xff) == 0x0d && (bin.byteAt(5) & 0xff) == 0x0a && (bin.byteAt(6) & 0xff) == 0x1a && (bin.byteAt(7) & 0xff) == 0x0a);
	}

	/**
	 * EMF
	 */
	public static boolean isEmf(final RoBinary bin) {
		// Bytes 0–3 and 40–43 are both tested, so anything under 44 bytes cannot match.
		if (bin.length() < 44) {
			return false;
		}
		return ((bin.byteAt(0) & 0xff) == 0x01 && (bin.byteAt(1) & 0xff) == 0x00 && (bin.byteAt(2) & 0xff) == 0x00 && (bin.byteAt(3) & 0xff) == 0x00 &&

		(bin.byteAt(40) & 0xff) == 0x20 && (bin.byteAt(41) & 0xff) == 0x45 && (bin.byteAt(42) & 0xff) == 0x4d && (bin.byteAt(43) & 0xff) == 0x46);
	}

	/**
	 * Tests the two bytes at offset 522. The pair 0x11 0x01 matches on its own. The pair 0x00 0x11
	 * also needs the big-endian 16-bit value at 524 to equal 0x02FF, which requires 526 bytes.
	 */
	public static boolean isPict(final RoBinary bin) {
		if (bin.length() < 524) {
			return false;
		}
		byte b1 = bin.byteAt(522);
		byte b2 = bin.byteAt(523);

		if (b1 == 0x11 && b2 == 0x01) {
			return true;
		} else if (b1 == 0x00 && b2 == 0x11) {
			if (bin.length() < 526) {
				return false;
			}
			short s = (short)(((bin.byteAt(524) & 0xff) << 8) + (bin.byteAt(525) & 0xff));

			return (s == 0x02ff);
		} else {
			return false;
		}
	}

	public static boolean isTiff(final RoBinary bin) {
		if (bin.length() < 8) {
			return false;
		}
		// As TIFF specification, byte order of TIFF is described in first two bytes. (Little endian: 0x4949, Big endian: 0x4D4D)
		// You can refer to the specification of TIFF.
		final short order = (short)((bin.byteAt(0) << 8) + (short)bin.byteAt(1));

		// Signed byte arithmetic still yields 0x4949 and 0x4D4D for the two accepted marks,
		// because both bytes are below 0x80.
		if (order != 0x4D4D && order != 0x4949) {
			return false;
		}

		short version;
		int offset, count;

		// As TIFF specification, version is described in next two bytes. And the offset of the first IFD is described in next 4
		// bytes.
		// You can refer to the specification of TIFF.
		if (order == 0x4949) {
			// little endianness
			version = (short)(((bin.byteAt(3) & 0xff) << 8) + ((short)(bin.byteAt(2) & 0xff)));
			// offset takes bytes 5–7 and count takes byte 4, so offset + count equals the full
			// 32-bit little-endian value of bytes 4–7. The big-endian branch splits the same way,
			// with byte 7 as count.
			offset = ((bin.byteAt(5) & 0xff) << 8) + ((bin.byteAt(6) & 0xff) << 16) + ((bin.byteAt(7) & 0xff) << 24);
			count = ((bin.byteAt(4) & 0xff));
		} else {
			// big endianness
			version = (short)(((bin.byteAt(2) & 0xff) << 8) + ((short)(bin.byteAt(3) & 0xff)));
			offset = ((bin.byteAt(4) & 0xff) << 24) + ((bin.byteAt(5) & 0xff) << 16) + ((bin.byteAt(6) & 0xff) << 8);
			count = ((bin.byteAt(7) & 0xff));
		}
		// According to the spec, version of TIFF is 42 in decimal.
		if (version != 42 || offset + count < 8) {
			// A first-directory position below 8 would lie inside the 8-byte header. A high byte
			// of 0x80 or more makes the sum negative, so it is rejected too.
			return false;
		}
		return true;
	}

	/**
	 * Get Dimension of JPEG.
	 */
	public static Dimension getJpegDimension(final RoBinary bin) throws EOFException {
		final int size = bin.length();
		byte tmp = 0;
		int i = 2; // Start after the JPEG header.
		int width = 0, height = 0;

		// Each pass finds a marker, then either reads the frame size and stops or skips that
		// marker's segment. tmp starts at 0, so the first pass scans forward from index 2 for a
		// 0xFF byte.
		while (i < size) {
			// Find next marker
			while ((tmp & 0xff) != 0xff)
				tmp = readByte(bin, i++);

			// Remove successive marker bytes
			do {
				// Repeated 0xFF fill bytes are consumed; the first non-0xFF byte is the marker
				// code.
				tmp = readByte(bin, i++);
			} while ((tmp & 0xff) == 0xff);

			if ((tmp & 0xff) >= 0xc0 && (tmp & 0xff) <= 0xcf && (tmp & 0xff) != 0xc4 && (tmp & 0xff) != 0xcc) {
				// Start-of-Frame found
				i += 3;
				// The three skipped bytes are the two-byte segment length and one precision byte.
				// Height, then width, follow as big-endian 16-bit values; for example, 0x01 0x2C
				// gives 300.
				final int ch1 = readByte(bin, i++) & 0xff;
				final int ch2 = readByte(bin, i++) & 0xff;
				if ((ch1 | ch2) < 0) {
					throw new EOFException();
				}
				height = ((ch1 << 8) + (ch2 << 0)) & 0xffff;

				final int ch3 = readByte(bin, i++) & 0xff;
				final int ch4 = readByte(bin, i++) & 0xff;
				if ((ch3 | ch4) < 0) {
					throw new EOFException();
				}
				width = ((ch3 << 8) + (ch4 << 0)) & 0xffff;
				break;
			}

			// Skip this segment by its length field
			final int ch5 = readByte(bin, i++) & 0xff;
			final int ch6 = readByte(bin, i++) & 0xff;
			if ((ch5 | ch6) < 0) {
				throw new EOFException();
			}
			// The length counts its own two bytes, so a length of 16 skips 14 more. The byte after
			// the segment goes into tmp so the next marker search starts there.
			final int len = ((ch5 << 8) + ch6) & 0xffff;
			if (len >= 2) {
				i += len - 2;
				tmp = readByte(bin, i++);
			} else {
				// A length below 2 ends the scan, returning 0 by 0.
				break;
			}
		}
		// The result stays 0 by 0 when the loop reaches the end without a frame marker. A read
		// past the end throws EOFException instead.
		return new Dimension(width, height);
	}

	/**
	 * Turns any index outside 0 to length-1 into EOFException.
	 */
	private static byte readByte(final RoBinary bin, final int i) throws EOFException {
		if (i < 0 || i >= bin.length()) {
			throw new EOFException();
		}
		return bin.byteAt(i);
	}

	/**
	 * Reads four big-endian 16-bit values at 514–521 as top, left, bottom and right. dim is first
	 * sized from their differences, which may be zero or negative. bin must hold at least 524
	 * bytes, and 548 when bytes 522–523 are 0x00 0x11.
	 */
	public static Dimension getPictDimension(final RoBinary bin) {
		Dimension dim = new Dimension();

		int top = ((bin.byteAt(514) & 0xff) << 8) + (bin.byteAt(515) & 0xff);
		int left = ((bin.byteAt(516) & 0xff) << 8) + (bin.byteAt(517) & 0xff);
		int bottom = ((bin.byteAt(518) & 0xff) << 8) + (bin.byteAt(519) & 0xff);
		int right = ((bin.byteAt(520) & 0xff) << 8) + (bin.byteAt(521) & 0xff);

		dim.setSize(right - left, bottom - top);

		// For this pair, a second rectangle at 540–547 replaces the first.
		if (bin.byteAt(522) == 0x00 && bin.byteAt(523) == 0x11) {
			// Opcode "VERSION, 2"
			top = ((bin.byteAt(540) & 0xff) << 8) + (bin.byteAt(541) & 0xff);
			left = ((bin.byteAt(542) & 0xff) << 8) + (bin.byteAt(543) & 0xff);
			bottom = ((bin.byteAt(544) & 0xff) << 8) + (bin.byteAt(545) & 0xff);
			right = ((bin.byteAt(546) & 0xff) << 8) + (bin.byteAt(547) & 0xff);
		}

		// Overrides dim only when both sides are positive; left 0, right 640, top 0, bottom 480
		// gives 640 by 480.
		int width = right - left;
		if (width > 0) {
			int height = bottom - top;
			if (height > 0) {
				dim.setSize(width, height);
			}
		}

		return dim;
	}

	/**
	 * Walks the first image file directory and returns the values of tags 0x0100 and 0x0101 as
	 * width and height, each 0 when absent.
	 */
	public static Dimension getTiffDimension(final RoBinary bin) {
		// As TIFF specification, byte order of TIFF is described in first two bytes. (Little endian: 0x4949, Big endian: 0x4D4D)
		// You can refer to the specification of TIFF.

		final int size = bin.length();
		if (size < 8) {
			return new Dimension(0, 0);
		}
		short order = (short)((bin.byteAt(0) << 8) + (short)bin.byteAt(1));
		// Any mark other than 0x4949 is read as big-endian.
		boolean isLittleEndian = order == 0x4949;
		short version;
		int offset;
		if (isLittleEndian) {
			version = (short)(((bin.byteAt(3) & 0xff) << 8) + ((short)(bin.byteAt(2) & 0xff)));
			offset = ((bin.byteAt(7) & 0xff) << 24) + ((bin.byteAt(6) & 0xff) << 16) + ((bin.byteAt(5) & 0xff) << 8) + (bin.byteAt(4) & 0xff);
		} else {
			version = (short)(((bin.byteAt(2) & 0xff) << 8) + ((short)(bin.byteAt(3) & 0xff)));
			offset = ((bin.byteAt(4) & 0xff) << 24) + ((bin.byteAt(5) & 0xff) << 16) + ((bin.byteAt(6) & 0xff) << 8) + (bin.byteAt(7) & 0xff);
		}
		TFLog.debug(Category.COMMON, "[TIFFManager].getTIFFDimension() version=" + version);

		// num is measured from the directory start; the two-byte entry count comes first, so
		// entries begin at offset + 2.
		int num = 2; // first two bytes stand for num of entry of first IFD
		int width = 0, height = 0;
		int tag, type, count, value_offset, value = 0;
		boolean needWidth = true, needHeight = true;
		// An offset past the data, or one made negative by a set high bit, returns 0 by 0.
		if (offset < 0 || offset > size - 2) {
			return new Dimension(width, height);
		}
		final int entryCount;
		if (isLittleEndian) {
			entryCount = ((bin.byteAt(offset + 1) & 0xff) << 8) + (bin.byteAt(offset) & 0xff);
		} else {
			entryCount = ((bin.byteAt(offset) & 0xff) << 8) + (bin.byteAt(offset + 1) & 0xff);
		}
		// Stops at the declared entry count, or when a full 12-byte entry would run past the data.
		for (int entry = 0; entry < entryCount && num + 12 <= size - offset; entry++) { // jump every entry (12 byte / entry)
			// Read every entry(Tag, Type, Count, Value_offset).
			if (isLittleEndian) {
				tag = ((bin.byteAt(offset + num + 1) & 0xff) << 8) + (bin.byteAt(offset + num) & 0xff);
				type = ((bin.byteAt(offset + num + 3) & 0xff) << 8) + (bin.byteAt(offset + num + 2) & 0xff);
				count = ((bin.byteAt(offset + num + 7) & 0xff) << 24) + ((bin.byteAt(offset + num + 6) & 0xff) << 16)
						+ ((bin.byteAt(offset + num + 5) & 0xff) << 8) + (bin.byteAt(offset + num + 4) & 0xff);
				// The value sits in the first 1, 2 or 4 bytes of this field for types 1, 3 and 4.
				value_offset = offset + num + 8;
			} else {
				tag = ((bin.byteAt(offset + num) & 0xff) << 8) + (bin.byteAt(offset + num + 1) & 0xff);
				type = ((bin.byteAt(offset + num + 2) & 0xff) << 8) + (bin.byteAt(offset + num + 3) & 0xff);
				count = ((bin.byteAt(offset + num + 4) & 0xff) << 24) + ((bin.byteAt(offset + num + 5) & 0xff) << 16)
						+ ((bin.byteAt(offset + num + 6) & 0xff) << 8) + (bin.byteAt(offset + num + 7) & 0xff);
				value_offset = offset + num + 8;
			}
			TFLog.debug(Category.COMMON, "[TIFFManager].getTIFFDimension() count=" + count);
			switch (type) {
			case 1: // 1 Byte
				value = bin.byteAt(value_offset) & 0xff;
				break;
			case 3: // 2 Byte
				// For example, little-endian bytes 0x80 0x02 give 0x0280, which is 640.
				if (isLittleEndian) {
					value = ((bin.byteAt(value_offset + 1) & 0xff) << 8) + (bin.byteAt(value_offset) & 0xff);
				} else {
					value = ((bin.byteAt(value_offset) & 0xff) << 8) + (bin.byteAt(value_offset + 1) & 0xff);

				}
				break;
			case 4: // 4 Byte
				if (isLittleEndian) {
					value = ((bin.byteAt(value_offset + 3) & 0xff) << 24) + ((bin.byteAt(value_offset + 2) & 0xff) << 16)
							+ ((bin.byteAt(value_offset + 1) & 0xff) << 8) + (bin.byteAt(value_offset) & 0xff);
				} else {
					value = ((bin.byteAt(value_offset) & 0xff) << 24) + ((bin.byteAt(value_offset + 1) & 0xff) << 16)
							+ ((bin.byteAt(value_offset + 2) & 0xff) << 8) + (bin.byteAt(value_offset + 3) & 0xff);

				}
				break;
			default: // other types keep the previous value
				break;
			}

			if (tag == 0x0100) {
				width = value;
				needWidth = false;
			}
			if (tag == 0x0101) {
				height = value;
				needHeight = false;
			}

			// Stops once both tags are seen; until then a repeated tag overwrites the earlier
			// value.
			if (!needWidth && !needHeight) {
				break;
			}
			num += 12;
		}
		return new Dimension(width, height);
	}

}
