/*
 * Wraps the raw bytes of one embedded picture with a numeric format code, and works out the pixel
 * size lazily by parsing the format's header straight from the bytes. The constructors fix the
 * format code, detecting it from the data when none is given or when code 2 or 7 is passed.
 * getWidth, getHeight and toString each trigger computeSize, which caches the result in short
 * fields that start at -1. Identity rests on the binary alone: equals and hashCode delegate to it,
 * and release frees file-backed binaries.
 */
package com.tf.common.imageutil;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.common.imageutil.util.ImageFormatDetector;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.Serializable;

import juvu.awt.Dimension;

public final class TFPicture implements Serializable {
	private static final long serialVersionUID = 7564054948688202002L;

	/**
	 * Image bytes; the only input to equals and hashCode, and the source for every size
	 * calculation.
	 */
	public RoBinary binary;
	/**
	 * Format code as listed in toString, e.g. 0 GIF, 3 BMP, 6 BMP_CORE, 10 PICT without header, -1
	 * unknown.
	 */
	public int type;
	/**
	 * -1 marks the size as not computed yet; computeSize stores into these short fields, so
	 * dimensions above 32767 wrap around.
	 */
	private short width = -1;
	private short height = -1;
	public boolean decodeFailed = false;

	public int chartSlideID;
	public boolean chartImage;
	public boolean newImage;

	public TFPicture(RoBinary b) {
		binary = b;
		type = ImageFormatDetector.detectFormat(b);
	}

	/**
	 * For example, bytes the detector recognises as PNG override a passed code 2, while bytes it
	 * cannot recognise keep the passed code.
	 */
	public TFPicture(RoBinary b, int typ) {
		binary = b;

		type = typ;
		// WMF (2) or EMF (7): detect the real format from the data, unless unknown (-1)
		if (typ == 2 || typ == 7) {
			int t = ImageFormatDetector.detectFormat(b);
			if (t != -1) {
				type = t;
			}
		}
	}

	/**
	 * Calls getWidth and getHeight, so printing a picture may run the header parse and log a
	 * failure.
	 */
	@Override
	public final String toString() {
		StringBuilder buf = new StringBuilder("TFPicture[");

		switch (type) {
		case 0:
			buf.append("GIF(").append(type).append(")");
			break;
		case 1:
			buf.append("JPEG(").append(type).append(")");
			break;
		case 2:
			buf.append("WMF(").append(type).append(")");
			break;
		case 3:
			buf.append("BMP(").append(type).append(")");
			break;
		case 4:
			buf.append("PNG(").append(type).append(")");
			break;
		case 5:
			buf.append("WMF_CLIPBOARD(").append(type).append(")");
			break;
		case 6:
			buf.append("BMP_CORE(").append(type).append(")");
			break;
		case 7:
			buf.append("EMF(").append(type).append(")");
			break;
		case 8:
			buf.append("PICT(").append(type).append(")");
			break;
		case 9:
			buf.append("TIFF(").append(type).append(")");
			break;
		case 10:
			buf.append("PICT W/O Header(").append(type).append(")");
			break;
		case 11:
			buf.append("WMZ(").append(type).append(")");
			break;
		case 12:
			buf.append("EMZ(").append(type).append(")");
			break;
		case -1:
			buf.append("Unknown(").append(type).append(")");
			break;
		default:
			buf.append("Undefined : ").append(type);
		}

		buf.append(":(").append(getWidth()).append("X").append(getHeight()).append(")]");
		return buf.toString();
	}

	/**
	 * Runs only while width is negative. A successful parse caches the size, but an IOException
	 * leaves width at -1, so the next getter call parses and logs again.
	 */
	private void computeSize() {
		if (width < 0) {
			try {
				Dimension size = null;
				RoBinary srcSizeBinary = binary;

				// Type 6 data has no 14-byte file header, so the header size and dimensions sit at
				// offset 0 rather than 14.
				if (type == 6) {
					// BMP_CORE: little-endian header size, then the dimensions
					int b0 = srcSizeBinary.byteAt(0) & 0xff;
					int b1 = srcSizeBinary.byteAt(1) & 0xff;
					int b2 = srcSizeBinary.byteAt(2) & 0xff;
					int b3 = srcSizeBinary.byteAt(3) & 0xff;
					if ((b0 | b1 | b2 | b3) < 0) {
						size = new Dimension(8, 8);
					} else {
						int w;
						int h;
						// A 12-byte core header holds unsigned 16-bit width and height at 4-7. Any
						// other header size is read as a 32-bit width at 4-7 and height at 8-11.
						// Bytes 0C 00 00 00 select the first form.
						if ((b3 << 24) + (b2 << 16) + (b1 << 8) + b0 == 12) {
							w = (((srcSizeBinary.byteAt(5) & 0xff) << 8) + (srcSizeBinary.byteAt(4) & 0xff)) & 0xffff;
							h = (((srcSizeBinary.byteAt(7) & 0xff) << 8) + (srcSizeBinary.byteAt(6) & 0xff)) & 0xffff;
						} else {
							w = ((srcSizeBinary.byteAt(7) & 0xff) << 24) + ((srcSizeBinary.byteAt(6) & 0xff) << 16)
									+ ((srcSizeBinary.byteAt(5) & 0xff) << 8) + (srcSizeBinary.byteAt(4) & 0xff);
							h = ((srcSizeBinary.byteAt(11) & 0xff) << 24) + ((srcSizeBinary.byteAt(10) & 0xff) << 16)
									+ ((srcSizeBinary.byteAt(9) & 0xff) << 8) + (srcSizeBinary.byteAt(8) & 0xff);
						}
						size = new Dimension(w, h);
					}
				} else if (type == 10) {
					// PICT without its header: prepend an empty 512-byte header.
					int length = binary.length() + 512;
					byte[] newBuf = new byte[length];
					if(DebugLog.enabled) {
						DebugLog.logStackTrace("new byte[] "+length);
					}
					// The data goes after the 512 zero bytes so getPictDimension can read it at
					// the offsets used for a PICT file with a header.
					System.arraycopy(binary.getBytes(), 0, newBuf, 512, binary.length());
					srcSizeBinary = RoBinary.ofBytes(newBuf);
					size = ImageFormatUtil.getPictDimension(srcSizeBinary);
				} else {
					if (ImageFormatUtil.isPng(srcSizeBinary)) {
						// PNG stores big-endian values. The IHDR length at 8-11 must be 13 and the
						// chunk type at 12-15 must read 'IHDR', otherwise an IOException ends the
						// parse.
						int ihdrLength = srcSizeBinary.byteAt(8) & 0xff;
						ihdrLength <<= 8;
						ihdrLength += srcSizeBinary.byteAt(9) & 0xff;
						ihdrLength <<= 8;
						ihdrLength += srcSizeBinary.byteAt(10) & 0xff;
						ihdrLength <<= 8;
						ihdrLength += srcSizeBinary.byteAt(11) & 0xff;
						if (ihdrLength != 13) {
							throw new IOException("Bad length for IHDR chunk!");
						}

						int ihdrType = srcSizeBinary.byteAt(12) & 0xff;
						ihdrType <<= 8;
						ihdrType += srcSizeBinary.byteAt(13) & 0xff;
						ihdrType <<= 8;
						ihdrType += srcSizeBinary.byteAt(14) & 0xff;
						ihdrType <<= 8;
						ihdrType += srcSizeBinary.byteAt(15) & 0xff;
						if (ihdrType != 0x49484452) {
							throw new IOException("Bad type for IHDR chunk!");
						}

						// Width and height follow at 16-19 and 20-23; bytes 00 00 01 00 give 256.
						int width = srcSizeBinary.byteAt(16) & 0xff;
						width <<= 8;
						width += srcSizeBinary.byteAt(17) & 0xff;
						width <<= 8;
						width += srcSizeBinary.byteAt(18) & 0xff;
						width <<= 8;
						width += srcSizeBinary.byteAt(19) & 0xff;

						int height = srcSizeBinary.byteAt(20) & 0xff;
						height <<= 8;
						height += srcSizeBinary.byteAt(21) & 0xff;
						height <<= 8;
						height += srcSizeBinary.byteAt(22) & 0xff;
						height <<= 8;
						height += srcSizeBinary.byteAt(23) & 0xff;

						size = new Dimension(width, height);
					} else if (ImageFormatUtil.isGif(srcSizeBinary)) {
						// The GIF logical screen size is little-endian 16-bit at 6-9; bytes 40 01
						// give 320.
						int byteA = srcSizeBinary.byteAt(6) & 0xff;
						int byteB = srcSizeBinary.byteAt(7) & 0xff;
						int w = ((byteB << 8) + byteA) & 0xFFFF;
						byteA = srcSizeBinary.byteAt(8) & 0xff;
						byteB = srcSizeBinary.byteAt(9) & 0xff;
						int h = ((byteB << 8) + byteA) & 0xFFFF;
						size = new Dimension(w, h);
					} else if (ImageFormatUtil.isBmp(srcSizeBinary)) {
						int w;
						int h;

						// With the 14-byte file header present, the info header starts at 14, and
						// its size field picks the layout.
						int biSize = srcSizeBinary.byteAt(14) & 0xff;
						biSize += (srcSizeBinary.byteAt(15) & 0xff) << 8;
						biSize += (srcSizeBinary.byteAt(16) & 0xff) << 16;
						biSize += (srcSizeBinary.byteAt(17) & 0xff) << 24;
						if ((((long) biSize) & 0xffffffffL /* unsigned value */) == 12) {
							int byteA;
							int byteB;

							byteA = srcSizeBinary.byteAt(18) & 0xff;
							byteB = srcSizeBinary.byteAt(19) & 0xff;
							// Core-header width and height are read as signed 16-bit values here,
							// so bytes FF FF give -1.
							w = (short) ((byteB << 8) + byteA);

							byteA = srcSizeBinary.byteAt(20) & 0xff;
							byteB = srcSizeBinary.byteAt(21) & 0xff;
							h = (short) ((byteB << 8) + byteA);
						} else {
							int byteA;
							int byteB;
							int byteC;
							int byteD;

							byteA = srcSizeBinary.byteAt(18) & 0xff;
							byteB = srcSizeBinary.byteAt(19) & 0xff;
							byteC = srcSizeBinary.byteAt(20) & 0xff;
							byteD = srcSizeBinary.byteAt(21) & 0xff;
							w = (byteD << 24) + (byteC << 16) + (byteB << 8) + byteA;

							byteA = srcSizeBinary.byteAt(22) & 0xff;
							byteB = srcSizeBinary.byteAt(23) & 0xff;
							byteC = srcSizeBinary.byteAt(24) & 0xff;
							byteD = srcSizeBinary.byteAt(25) & 0xff;
							h = (byteD << 24) + (byteC << 16) + (byteB << 8) + byteA;
						}

						size = new Dimension(w, h);
					} else if (ImageFormatUtil.isJpeg(srcSizeBinary)) {
						size = ImageFormatUtil.getJpegDimension(srcSizeBinary);
					} else if (ImageFormatUtil.isTiff(srcSizeBinary)) {
						size = ImageFormatUtil.getTiffDimension(srcSizeBinary); 
					} else if (ImageFormatUtil.isWmf(srcSizeBinary)) {
						// The bounding box corners at 6-13 are signed shorts. Taking the absolute
						// difference gives the extent whichever corner comes first.
						short x1 = ImageFormatUtil.readLittleEndianShort(srcSizeBinary.byteAt(6),
								srcSizeBinary.byteAt(7));
						short y1 = ImageFormatUtil.readLittleEndianShort(srcSizeBinary.byteAt(8),
								srcSizeBinary.byteAt(9));
						short x2 = ImageFormatUtil.readLittleEndianShort(srcSizeBinary.byteAt(10),
								srcSizeBinary.byteAt(11));
						short y2 = ImageFormatUtil.readLittleEndianShort(srcSizeBinary.byteAt(12),
								srcSizeBinary.byteAt(13));

						int width = x2 - x1;
						width = width > 0 ? width : width * -1;
						int height = y2 - y1;
						height = height > 0 ? height : height * -1;

						short inch = ImageFormatUtil.readLittleEndianShort(srcSizeBinary.byteAt(14),
								srcSizeBinary.byteAt(15));
						// A units-per-inch value of 0 at offset 14 leaves the extent in raw units.
						// Otherwise the extent becomes inches times GraphicsToolkit.getValue():
						// 2880 units at 1440 per inch with a value of 96 gives 192.
						if (inch == 0) {
							size = new Dimension(width, height);
						} else {
							int score = GraphicsToolkit.getValue();
							size = new Dimension((int) (((double) width / inch) * score),
									(int) (((double) height / inch) * score));
						}
					} else if (ImageFormatUtil.isEmf(srcSizeBinary)) {
						// EMF bounds are four little-endian ints at 8-23. The size is their plain
						// difference, so reversed corners give negative values.
						int x1 = ImageFormatUtil.readLittleEndianInt(srcSizeBinary.byteAt(8),
								srcSizeBinary.byteAt(9), srcSizeBinary.byteAt(10), srcSizeBinary.byteAt(11));
						int y1 = ImageFormatUtil.readLittleEndianInt(srcSizeBinary.byteAt(12),
								srcSizeBinary.byteAt(13), srcSizeBinary.byteAt(14), srcSizeBinary.byteAt(15));
						int x2 = ImageFormatUtil.readLittleEndianInt(srcSizeBinary.byteAt(16),
								srcSizeBinary.byteAt(17), srcSizeBinary.byteAt(18), srcSizeBinary.byteAt(19));
						int y2 = ImageFormatUtil.readLittleEndianInt(srcSizeBinary.byteAt(20),
								srcSizeBinary.byteAt(21), srcSizeBinary.byteAt(22), srcSizeBinary.byteAt(23));
						size = new Dimension(x2 - x1, y2 - y1);
					} else if (ImageFormatUtil.isPict(srcSizeBinary)) {
						size = ImageFormatUtil.getPictDimension(srcSizeBinary);
					} else {
						// Unrecognised headers end here; the error is logged and the size stays
						// uncomputed.
						throw new IOException("Not supported image header!");
					}
				}

				// Dimension getters return double and are cast to short. 40000 becomes -25536,
				// which also leaves width negative and causes recomputation on each call.
				if (size != null) {
					width = (short) size.getWidth();
					height = (short) size.getHeight();
				} else {
					// A null size from one of the ImageFormatUtil dimension helpers falls back to
					// 100 by 100.
					width = 100;
					height = 100;
				}

			} catch (IOException e) {
				TFLog.error(TFLog.Category.COMMON, "init size failed.", e);
			}
		}
	}

	/**
	 * Parses on first use, and returns -1 when parsing failed.
	 */
	public final int getWidth() {
		computeSize();
		return this.width;
	}

	public final int getHeight() {
		computeSize();
		return this.height;
	}

	/**
	 * Only file-backed binaries are released. Other kinds are left alone, and the picture still
	 * holds the reference afterwards.
	 */
	public final void release() {
		if (binary instanceof FileRoBinary) {
			RoBinary tmp = this.binary;
			tmp.release();
		}
	}

	/**
	 * Requires the exact TFPicture class and equal binaries. Type, cached size and chart flags are
	 * ignored, which keeps equals in line with hashCode.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (TFPicture.class != obj.getClass())
			return false;

		TFPicture other = (TFPicture) obj;
		if (!binary.equals(other.binary))
			return false;

		return true;
	}

	@Override
	public final int hashCode() {
		return this.binary.hashCode();
	}
}
