package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;
import com.fenvidor.android.pdf.render.PdfProgressListener;
import com.fenvidor.android.pdf.render.RenderedImage;
import java.io.IOException;
import java.util.Arrays;

/**
 * Turns a FormXObject's sample stream into an RGB_565 bitmap wrapped in a RenderedImage,
 * subsampling as it reads. It reports progress every 8 rows and stops when the listener cancels.
 */
public final class PdfImageDecoder {
    public int[] palette;
    ColorSpace2 colorSpace;

    FormXObject source;
    public int columns;
    int width;
    int height;

    /**
     * Each source column is sampled at a step of max(destWidth, destHeight). Returns null on
     * cancel, read failure, bad bitmap size or lack of memory.
     */
    private RenderedImage decodeRgb565(PdfProgressListener listener,
                                       int destWidth, int destHeight, int page, int totalPages) {
        // 1-bit CMYK samples, two pixels per byte, each of the four interleaved bytes
        // accumulated as a running sum over the scanline; output is subsampled
        int[] sums = new int[4];
        FlateStream fis = (FlateStream) this.source;
        // Data bytes per scanline, e.g. colors 4 gives (32 + 1) / 2 = 16. One more leading byte is
        // read but skipped, since pos restarts at 1.
        int bpp = (fis.colors * 8 + 1) / 2;
        int scanlineSize = bpp + 1;
        // The buffer holds 16 spare bytes past the data, but only scanlineSize bytes are read into
        // it.
        int filledSize = bpp + 16;

        int subsample = Math.max(destWidth, destHeight);
        int outW = (width + subsample - 1) / subsample;
        int outH = (height + subsample - 1) / subsample;

        Bitmap bmp;
        byte[] currentLine;
        int pos = scanlineSize; // forces the first scanline to be read
        int component = 0;
        int nextOut = 0;
        int lastProgress = 0;

        // CMYK values of the last sampled pixel, each 0 or 255
        int cyan = 0, magenta = 0, yellow = 0, black = 0;

        int[] outLine;
        try {
            fis.open();

            // Output buffer: one row of ARGB8888
            outLine = new int[outW];
            bmp = Bitmap.createBitmap(outW, outH, Bitmap.Config.RGB_565);
            currentLine = new byte[filledSize];

            for (int y = 0; y < height; y++) {
                // Rows that are not emitted are still decoded, because each scanline must be read
                // from the stream in order.
                boolean emit = (y % subsample == 0);

                if (emit) {
                    Arrays.fill(outLine, 0);
                }

                int outIdx = 0;
                int x = 0;

                for (int px = 0; px < outW; px++) {
                    // Source column for output column px. Width 100 and outW 25 give 0, 4, 8 ...
                    // 96.
                    int targetX = width * px / outW;
                    boolean found = false;

                    do {
                        if (pos == scanlineSize) {
                            fis.read(currentLine, 0, scanlineSize);
                            sums[3] = 0;
                            sums[2] = 0;
                            sums[1] = 0;
                            sums[0] = 0;
                            component = 0;
                            pos = 1;
                        }

                        if (x % 2 == 0) {
                            // Even pixel: high nibble of the next byte
                            int value = sums[component] + currentLine[pos];
                            sums[component] = value;
                            pos++;
                            if (targetX == x) {
                                if (emit) {
                                    cyan = ((value & 0x80) == 0) ? 0 : 255;
                                    magenta = ((value & 0x40) == 0) ? 0 : 255;
                                    yellow = ((value & 0x20) == 0) ? 0 : 255;
                                    black = ((value & 0x10) == 0) ? 0 : 255;
                                }
                                found = true;
                            }
                            component++;
                            if (component == 4) {
                                component = 0;
                            }
                        } else if (targetX == x) {
                            // Odd pixel: low nibble
                            if (emit) {
                                int value = sums[component];
                                cyan = ((value & 8) == 0) ? 0 : 255;
                                magenta = ((value & 4) == 0) ? 0 : 255;
                                yellow = ((value & 2) == 0) ? 0 : 255;
                                black = ((value & 1) == 0) ? 0 : 255;
                            }
                            found = true;
                        }

                        x++;
                    } while (!found);

                    if (emit) {
                        // Starts as opaque black. A channel is added only when its ink and black
                        // are both off, since any ink makes 255 minus the inks zero or negative.
                        int pixel = -16777216;
                        int r = 255 - cyan - black;
                        if (r > 0) {
                            pixel += r << 16;
                        }
                        int g = 255 - magenta - black;
                        if (g > 0) {
                            pixel += g << 8;
                        }
                        int b = 255 - yellow - black;
                        if (b > 0) {
                            pixel += b;
                        }
                        outLine[outIdx] = pixel;
                        outIdx++;
                    }
                }

                // Consume the rest of the scanline
                while (x < width) {
                    if (x % 2 == 0) {
                        sums[component] += currentLine[pos];
                        component++;
                        pos++;
                        if (component == 4) {
                            component = 0;
                        }
                    }
                    x++;
                }

                if (emit) {
                    bmp.setPixels(outLine, 0, outW, 0, nextOut, outW, 1);
                    nextOut++;
                }

                if (y % 8 == 0) {
                    lastProgress = PdfImageDecoder
                            .reportProgress(listener, y, height, lastProgress, page, totalPages);
                    if (listener != null && listener.pdfCancelled()) {
                        bmp.recycle();
                        bmp = null;
                        break;
                    }
                }
            }

            fis.close();

            if (bmp == null) return null;

            // For example, destWidth 10 with subsample 4 gives 3. The height is kept at 1 or more,
            // so a destHeight below subsample never yields 0.
            int outputW = (int) Math.ceil((float) destWidth / subsample);
            int outputH = Math.max(destHeight / subsample, 1);

            return new RenderedImage(bmp, Bitmap.CompressFormat.PNG, 80,
                    outW, outH, outputW, outputH, true);

        } catch (IllegalArgumentException | OutOfMemoryError | IOException ignore) {

            return null;
        }
    }

    /**
     * Subsamples by 8, 4 or 2 depending on destHeight, and doubles that on low-memory devices.
     * Single-component samples are mapped through a colour lookup table.
     */
    private RenderedImage decodeIndexed(PdfProgressListener listener,
                                        int destWidth, int destHeight, int page, int totalPages) {
        // 8 -> 4 -> 2, else destHeight itself
        int subsample;
        if (destHeight >= 8) {
            subsample = 8;
        } else if (destHeight >= 4) {
            subsample = 4;
        } else if (destHeight >= 2) {
            subsample = 2;
        } else {
            subsample = destHeight;
        }

        // Low memory devices: double the subsampling when the scaled image exceeds the limit
        RenderConfig lmConfig = RenderConfig.instance;
        if (lmConfig != null && lmConfig.isLowMemory()) {
            int thresholdDim;
            if (subsample > 0) {
                // Subsample 8 gives 707 / 8 = 88, so 1000 x 800 scales to 125 x 100 = 12500, which
                // exceeds 7744 and is subsampled by 16. A zero subsample skips every division.
                thresholdDim = (subsample + 699) / subsample;
            } else {
                thresholdDim = 700;
            }
            int scaledW = width + subsample - 1;
            int scaledH = height + subsample - 1;
            if (subsample > 0) {
                scaledW /= subsample;
                scaledH /= subsample;
            }
            if (scaledW * scaledH > thresholdDim * thresholdDim) {
                subsample *= 2; // double subsample (quarter area)
            }
        }

        ColorStream cis = (ColorStream) this.source;
        try {
            boolean isIndexed;
            int[] lookup;
            int bpc = colorSpace.bitsPerComponent;

            if (colorSpace.numComponents != 1) {
                isIndexed = false;
                lookup = null;
            } else {
                int ef = 1 << bpc;
                if (colorSpace.space instanceof IndexedColorSpace) {
                    // Indexed spaces get one entry per index up to range[0]. Other
                    // single-component spaces get one entry per sample value, 2^bpc.
                    ef = Math.abs((int) colorSpace.range[0]) + 1;
                    isIndexed = true;
                } else {
                    isIndexed = false;
                }
                lookup = new int[ef];

                byte[] src = new byte[1];
                for (int i = 0; i < ef; i++) {
                    src[0] = (byte) i;
                    RgbColor c = colorSpace.toRgb(src);
                    int r = ColorConverter.toByte(c.red) & 0xFF;
                    int g = ColorConverter.toByte(c.green) & 0xFF;
                    int bl = ColorConverter.toByte(c.blue) & 0xFF;
                    lookup[i] = (r << 16) + (g << 8) + bl;
                }
            }

            // Indexed data is decoded at full resolution and subsampled here by destWidth. Other
            // spaces let prepare subsample and use the step it returns.
            int step = cis.prepare(isIndexed ? 1 : subsample, isIndexed, listener);
            if (isIndexed) {
                step = destWidth;
            }
            this.columns = cis.columns;
            int skip = step - 1;
            // Rounds up, so width 100 with step 8 gives 13 columns.
            int oW = (width + skip) / step;
            int oH = (height + skip) / step;
            int[] line = new int[width];
            Bitmap bmp = Bitmap.createBitmap(oW, oH, Bitmap.Config.RGB_565);
            int skipped = 0;

            int lastProgress = 0;
            for (int y = 0; y < oH; y++) {
                boolean ok = cis.readRow(line, listener);
                if (!ok) {
                    bmp.recycle();
                    bmp = null;
                    break;
                }

                int st = cis.components;
                // Rows with three or more components arrive as final pixels and are written
                // unchanged.
                if (st >= 3) {
                    bmp.setPixels(line, 0, oW, 0, y, oW, 1);
                } else if (st == 1) {
                    if (isIndexed && step != 1) {
                        for (int x = 0, idx = 0; x < oW; x++, idx += step) {
                            // Lookup entries carry no alpha, and subtracting 0x01000000 wraps them
                            // to opaque, e.g. 0x00123456 becomes 0xFF123456. Writing line[x] in
                            // place is sound because idx is never below x.
                            line[x] = lookup[line[idx] & 0xFF] - 0x01000000;
                        }
                        bmp.setPixels(line, 0, oW, 0, y, oW, 1);

                        // Drop the source rows folded into this output row
                        for (int i = 0; i < skip && skipped < height; i++) {
                            if (!cis.readRow(line, listener)) {
                                bmp.recycle();
                                skipped++;
                                bmp = null;
                                break;
                            }
                        }
                    } else {
                        for (int x = 0; x < oW; x++) {
                            line[x] = lookup[line[x] & 0xFF] - 0x01000000;
                        }
                        bmp.setPixels(line, 0, oW, 0, y, oW, 1);
                    }
                }

                if (y % 8 == 0) {
                    int lp = lastProgress;
                    lastProgress = PdfImageDecoder
                            .reportProgress(listener, y, oH, lp, page, totalPages);
                    if (listener != null && listener.pdfCancelled()) {
                        bmp.recycle();
                        bmp = null;
                        break;
                    }
                }
            }

            cis.close();

            if (bmp != null) {
                // Cleared so that if the RenderedImage constructor throws, the catch blocks do not
                // close the stream a second time.
                cis = null;
                int outputW = (int) Math.ceil((float) destWidth / step);
                return new RenderedImage(bmp, Bitmap.CompressFormat.JPEG, 80,
                        oW, oH, outputW, 1, true);
            }
            return null;
        } catch (Exception ignore) {
            if (cis != null) {
                cis.close();
            }
            return null;
        } catch (Error ignore) {
            if (cis != null) {
                cis.close();
            }
            return null;
        } catch (Throwable t) {
            if (cis != null) {
                cis.close();
            }
            throw t;
        }
    }

}
