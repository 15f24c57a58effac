package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.fenvidor.android.pdf.render.RenderListener;
import com.fenvidor.android.pdf.render.RenderedImage;
import java.io.IOException;
import java.util.Arrays;

public final class PdfImageDecoder {
	PdfStream stm;
	int width;
	int height;
	ColorSpace colorSpace;
	public int[] palette;
	public int columns;

	// Renders a 1-bit image into a downscaled RGB_565 bitmap. Each block of ptnX x ptnY
	// source pixels becomes one grey level, and progress is reported every 8 rows.
	private RenderedImage renderBitmap(RenderListener pdfviewer,
	  int maxWidth, int maxHeight, int imgWidth, int quality, int startProgress,
	  int progressSpan) {
		Bitmap bitmap;
		byte[] line;
		int y, i;
		int outWidth;
		int ptnX;
		int ptnY;
		RgbColor rgb;
		int r1, g1, b1, r2, g2, b2;
		byte mask;
		int rowLen;
		boolean swap;
		boolean invert;
		int[] intensity;
		int val;
		int idx, bpr = (width + 7) / 8;

		try {
			if (stm instanceof DecodeFilter)
				((DecodeFilter) stm).prepare(pdfviewer);
			else
				stm.reset();
			// Scale relative to the target width, times 300. For width 2400 and maxWidth 2000,
			// this gives 360, which selects 4x4 blocks.
			int dpi = width * 300 / maxWidth;
			// Horizontal scale over vertical scale, times 100. Above 150 with 2x2 blocks, rows are
			// not merged.
			int aspect = height * 100 / maxHeight;
			if (aspect > 0)
				aspect = (width * 100 / maxWidth) * 100 / aspect;
			if (dpi > 320) {
				ptnX = ptnY = 4;
			} else if (dpi > 210) {
				ptnX = ptnY = 3;
			} else {
				ptnX = ptnY = 2;
			}
			if (ptnX == 2 && aspect > 150)
				ptnY = 1;
			// Quality caps the block size in both directions.
			if (ptnX > quality) {
				ptnX = quality;
			}
			if (ptnY > quality) {
				ptnY = quality;
			}
			// Rounds up, so a partial block still gives a pixel. For width 10 and ptnX 3, outWidth
			// is 4.
			outWidth = (ptnX - 1 + width) / ptnX;
			int h = (ptnY - 1 + height) / ptnY;
			columns = (width + outWidth - 1) / outWidth;
			// The ptnX == 1 path writes 8 pixels for every source byte, so the row can run up to 7
			// entries past outWidth.
			rowLen = outWidth + 7;
			int[] wide = new int[rowLen];
			// Keeps only the bits of the last byte that lie inside the image. For width 10, width
			// & 7 = 2, so the mask is 0xC0.
			mask = (byte) (0xff << ((width & 7) == 0 ? 0 : (8 - (width & 7))));
			int[] row = new int[rowLen];
			bitmap = Bitmap.createBitmap(outWidth, h, Bitmap.Config.RGB_565);
			invert = colorSpace.decode[0] != 0.0;
			swap = true;
			r1 = g1 = b1 = 0;
			r2 = g2 = b2 = 255;
			if ((colorSpace.base instanceof IndexedColorSpace)) {
				byte[] index = new byte[] { 0 };
				rgb = colorSpace.toRgb(index);
				r1 = ColorMath.toComponent(rgb.red) & 0xFF;
				g1 = ColorMath.toComponent(rgb.green) & 0xFF;
				b1 = ColorMath.toComponent(rgb.blue) & 0xFF;
				index[0] = 1;
				rgb = colorSpace.toRgb(index);
				r2 = ColorMath.toComponent(rgb.red) & 0xFF;
				g2 = ColorMath.toComponent(rgb.green) & 0xFF;
				b2 = ColorMath.toComponent(rgb.blue) & 0xFF;
				// Non-indexed images keep swap true. Indexed ones keep it only when the two
				// entries are black and white in either order.
				swap = ((-16777216 + (r1 << 16) + (g1 << 8) + b1 == Color.BLACK)
				  && (-16777216 + (r2 << 16) + (g2 << 8) + b2 == Color.WHITE))
				  || ((-16777216 + (r1 << 16) + (g1 << 8) + b1 == Color.WHITE) && (-16777216
				  + (r2 << 16) + (g2 << 8) + b2 == Color.BLACK));
			}
			// Puts the darker colour first so that dr, dg and db are not negative.
			if (swap && ((r2 < r1) || (g2 < g1) || (b2 < b1))) {
				val = g1;
				g1 = g2;
				g2 = val;
				val = r1;
				r1 = r2;
				r2 = val;
				val = b1;
				b1 = b2;
				b2 = val;
			}
			int dr = r2 - r1;
			int dg = g2 - g1;
			int db = b2 - b1;
			intensity = new int[256];
			// Each output pixel sums ink weights from its block, and the table turns that sum into
			// a colour. A 2x1 block has weights 64+63, so sums run 0..127, and 127 maps to the
			// first (darker) colour.
			if (ptnY == 1 && ptnX == 2) {
				intensity[0] = (-16777216 + (r2 << 16) + (g2 << 8) + b2);
				for (val = 1; val < 128; val++) {
					idx = (2 * (127 - val));
					intensity[val] = -16777216
					  + (((idx * dr / 255) + r1) << 16)
					  + (((idx * dg / 255) + g1) << 8)
					  + ((idx * db / 255) + b1);
				}
			} else {
				// Sums from full blocks reach 252 (3x3 at 28, or 4x4 at 16+16+16+15) or 254 (2x2
				// at 64+63 per row). Entries 252..255 are pinned to the full-ink colour so every
				// sum stays inside the table.
				if (!swap) {
					for (val = 0; val < 252; val++)
						intensity[val] = -16777216
						  + (((val * dr / 255) + r1) << 16)
						  + (((val * dg / 255) + g1) << 8)
						  + ((val * db / 255) + b1);
					intensity[255] = intensity[254] = intensity[253] = intensity[252] = (-16777216 + (r2 << 16)
					  + (g2 << 8) + b2);
				} else {
					for (val = 0; val < 252; val++) {
						idx = (255 - val);
						intensity[val] = -16777216
						  + (((idx * dr / 255) + r1) << 16)
						  + (((idx * dg / 255) + g1) << 8)
						  + ((idx * db / 255) + b1);
					}
					intensity[255] = intensity[254] = intensity[253] = intensity[252] = (-16777216 + (r1 << 16)
					  + (g1 << 8) + b1);
				}
			}
			// DecodeFilter streams use the opposite bit sense.
			if (stm instanceof DecodeFilter)
				invert = !invert;
			line = new byte[bpr];
			idx = 0;
			int progress = 0;
			// Rounds the height up to a whole number of blocks so the last partial block is still
			// flushed. Rows past the height reuse the last line read. For height 10 and ptnY 3,
			// this gives 12.
			int ht = height % ptnY != 0 ? height + (ptnY - height % ptnY) : height;
			for (y = 0; y < ht; y++) {
				if (y < height) {
					stm.readBytes(line, 0, bpr);
					if (mask != 0) {
						val = bpr - 1;
						if ((line[val] & mask) == 0) {
							line[val] = (byte) (line[val] & mask);
						} else if ((line[val] & mask) == (~mask)) {
							line[val] = (byte) (line[val] | ~mask);
						}
					}
				}
				// load a full row with black or white pixels
				if (ptnX == 1) {
					// Pixels start white and ink pixels become opaque black. Without swap, the low
					// byte (0 or 255) then selects the first or second palette colour.
					Arrays.fill(row, -1);
					if (invert) {
						int off = 0;
						for (i = 0; i < bpr; i++) {
							val = line[i];
							if (val != 0) {
								if ((val & 0x80) != 0)
									row[off] = -16777216;
								if ((val & 0x40) != 0)
									row[off + 1] = -16777216;
								if ((val & 0x20) != 0)
									row[off + 2] = -16777216;
								if ((val & 0x10) != 0)
									row[off + 3] = -16777216;
								if ((val & 8) != 0)
									row[off + 4] = -16777216;
								if ((val & 4) != 0)
									row[off + 5] = -16777216;
								if ((val & 2) != 0)
									row[off + 6] = -16777216;
								if ((val & 1) != 0)
									row[off + 7] = -16777216;
							}
							off += 8;
						}
					} else {
						int off = 0;
						for (i = 0; i < bpr; i++) {
							val = line[i];
							if (val != -1) {
								if ((val & 0x80) == 0)
									row[off] = -16777216;
								if ((val & 0x40) == 0)
									row[off + 1] = -16777216;
								if ((val & 0x20) == 0)
									row[off + 2] = -16777216;
								if ((val & 0x10) == 0)
									row[off + 3] = -16777216;
								if ((val & 8) == 0)
									row[off + 4] = -16777216;
								if ((val & 4) == 0)
									row[off + 5] = -16777216;
								if ((val & 2) == 0)
									row[off + 6] = -16777216;
								if ((val & 1) == 0)
									row[off + 7] = -16777216;
							}
							off += 8;
						}
					}
					if (!swap) {
						for (i = 0; i < outWidth; i++)
							row[i] = intensity[(row[i] & 0xFF)];
					}
					bitmap.setPixels(row, 0, outWidth, 0, idx++, outWidth, 1);
				} else {
					if (ptnX == 2) {
						if (invert) {
							val = i = 0;
							while (i < bpr) {
								if ((line[i] != 0)) {
									if ((line[i] & 0x80) != 0)
										wide[val] += 64;
									if ((line[i] & 0x40) != 0)
										wide[val] += 63;
									if ((line[i] & 0x20) != 0)
										wide[val + 1] += 64;
									if ((line[i] & 0x10) != 0)
										wide[val + 1] += 63;
									if ((line[i] & 8) != 0)
										wide[val + 2] += 64;
									if ((line[i] & 4) != 0)
										wide[val + 2] += 63;
									if ((line[i] & 2) != 0)
										wide[val + 3] += 64;
									if ((line[i] & 1) != 0)
										wide[val + 3] += 63;
								}
								val += 4;
								i++;
							}
						} else {
							val = i = 0;
							while (i < bpr) {
								if ((line[i] != ((byte) 0xff))) {
									if ((line[i] & 0x80) == 0)
										wide[val] += 64;
									if ((line[i] & 0x40) == 0)
										wide[val] += 63;
									if ((line[i] & 0x20) == 0)
										wide[val + 1] += 64;
									if ((line[i] & 0x10) == 0)
										wide[val + 1] += 63;
									if ((line[i] & 8) == 0)
										wide[val + 2] += 64;
									if ((line[i] & 4) == 0)
										wide[val + 2] += 63;
									if ((line[i] & 2) == 0)
										wide[val + 3] += 64;
									if ((line[i] & 1) == 0)
										wide[val + 3] += 63;
								}
								val += 4;
								i++;
							}
						}
					} else if (ptnX == 3) {
						// three source bytes cover eight output pixels; phase tracks the byte's position
						int phase = 0;
						val = 0;
						if (invert) {
							for (int j = 0; j < bpr; j++) {
								if (line[j] != 0) {
									if ((line[j] & 0x80) != 0)
										wide[val] += 28;
									if (phase == 1)
										val++;
									if ((line[j] & 0x40) != 0)
										wide[val] += 28;
									if (phase == 2)
										val++;
									if ((line[j] & 0x20) != 0)
										wide[val] += 28;
									if (phase == 0)
										val++;
									if ((line[j] & 0x10) != 0)
										wide[val] += 28;
									if (phase == 1)
										val++;
									if ((line[j] & 8) != 0)
										wide[val] += 28;
									if (phase == 2)
										val++;
									if ((line[j] & 4) != 0)
										wide[val] += 28;
									if (phase == 0)
										val++;
									if ((line[j] & 2) != 0)
										wide[val] += 28;
									if (phase == 1)
										val++;
									if ((line[j] & 1) != 0)
										wide[val] += 28;
									if (phase == 2)
										val++;
								} else {
									if (phase == 0)
										val += 2;
									else
										val += 3;
								}
								if (++phase == 3)
									phase = 0;
							}
						} else {
							for (int j = 0; j < bpr; j++) {
								if (line[j] != ((byte) 0xff)) {
									if ((line[j] & 0x80) == 0)
										wide[val] += 28;
									if (phase == 1)
										val++;
									if ((line[j] & 0x40) == 0)
										wide[val] += 28;
									if (phase == 2)
										val++;
									if ((line[j] & 0x20) == 0)
										wide[val] += 28;
									if (phase == 0)
										val++;
									if ((line[j] & 0x10) == 0)
										wide[val] += 28;
									if (phase == 1)
										val++;
									if ((line[j] & 8) == 0)
										wide[val] += 28;
									if (phase == 2)
										val++;
									if ((line[j] & 4) == 0)
										wide[val] += 28;
									if (phase == 0)
										val++;
									if ((line[j] & 2) == 0)
										wide[val] += 28;
									if (phase == 1)
										val++;
									if ((line[j] & 1) == 0)
										wide[val] += 28;
									if (phase == 2)
										val++;
								} else {
									if (phase == 0)
										val += 2;
									else
										val += 3;
								}
								if (++phase == 3)
									phase = 0;
							}
						}
					} else if (ptnX == 4) {
						val = i = 0;
						if (invert) {
							while (i < bpr) {
								if ((line[i] != 0)) {
									if ((line[i] & 0x80) != 0)
										wide[val] += 16;
									if ((line[i] & 0x40) != 0)
										wide[val] += 16;
									if ((line[i] & 0x20) != 0)
										wide[val] += 16;
									if ((line[i] & 0x10) != 0)
										wide[val] += 15;
									val++;
									if ((line[i] & 8) != 0)
										wide[val] += 16;
									if ((line[i] & 4) != 0)
										wide[val] += 16;
									if ((line[i] & 2) != 0)
										wide[val] += 16;
									if ((line[i] & 1) != 0)
										wide[val] += 15;
									val++;
								} else {
									val += 2;
								}
								i++;
							}
						} else {
							while (i < bpr) {
								if ((line[i] != ((byte) 0xff))) {
									if ((line[i] & 0x80) == 0)
										wide[val] += 16;
									if ((line[i] & 0x40) == 0)
										wide[val] += 16;
									if ((line[i] & 0x20) == 0)
										wide[val] += 16;
									if ((line[i] & 0x10) == 0)
										wide[val] += 15;
									val++;
									if ((line[i] & 8) == 0)
										wide[val] += 16;
									if ((line[i] & 4) == 0)
										wide[val] += 16;
									if ((line[i] & 2) == 0)
										wide[val] += 16;
									if ((line[i] & 1) == 0)
										wide[val] += 15;
									val++;
								} else {
									val += 2;
								}
								i++;
							}
						}
					}
					// A row is emitted only after the last source row of each block, and then the
					// sums are cleared.
					if (y % ptnY == ptnY - 1) {
						for (i = 0; i < outWidth; i++)
							row[i] = intensity[(wide[i])];
						bitmap.setPixels(row, 0, outWidth, 0, idx++, outWidth, 1);
						Arrays.fill(wide, 0);
					}
				}
				// Runs on row 0 and every 8th row after it. On cancel the bitmap is recycled and
				// null is returned, but the stream is still finished.
				if (y % 8 == 0) {
					progress = reportProgress(pdfviewer, y, height, progress, startProgress, progressSpan);
					if (pdfviewer != null && pdfviewer.pdfCancelled()) {
						bitmap.recycle();
						bitmap = null;
						break;
					}
				}
			}
			stm.finish();
			if (bitmap != null) {
				// Width of the full image after block scaling, rounded up.
				int scaledWidth = (int) Math.ceil((float) imgWidth / ptnX);
				int force = quality / ptnX;
				return new RenderedImage(bitmap, Bitmap.CompressFormat.PNG, 80,
				  outWidth, h, scaledWidth, Math.max(force, 1), true);
			}
		} catch (IllegalArgumentException e) {
		} catch (IOException e) {
		} catch (OutOfMemoryError e) {
		}
		// Reached on cancellation, bad arguments, read errors or running out of memory.
		return null;
	}

}
