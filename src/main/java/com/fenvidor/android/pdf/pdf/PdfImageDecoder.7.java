package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;
import com.fenvidor.android.pdf.render.PdfProgressListener;
import com.fenvidor.android.pdf.render.RenderedImage;
import java.io.IOException;
import java.util.Arrays;

public final class PdfImageDecoder {
    PdfStream    source;
    int width;
    int height;
    ColorSpace2 colorSpace;
    public int[] palette;
    boolean      hasAlpha;
    boolean      invertBits;
    public int rowCount;
    PdfStream    alphaSource;
    public int decodedWidth;
    public int decodedHeight;
    public int columns;

    boolean  hasDecode = false;
    RenderedImage cachedImage;

    public final void setCachedTile(RenderedImage tile) {
        // The previous tile is recycled before it is replaced, so it must not be used after this
        // call.
        if (cachedImage != null) cachedImage.recycle();
        cachedImage = tile;
    }

    /**
     * Expands packed 2-, 3- or 4-bit samples by adding the weight of each set bit
     * to the matching destination byte. Zero input bytes only advance the output index.
     *
     * @param data                packed input samples
     * @param offset              index of first input byte
     * @param width               number of input bits
     * @param destination         output buffer
     * @param outputIndex         index of first output byte
     * @param bitsPerPixel        bits per sample (2, 3, or 4)
     * @param is16Bit             unused
     */
    public static void decodeSamples(byte[] data, int offset, int width,
                                         byte[] destination, int outputIndex,
                                         int bitsPerPixel, boolean is16Bit) {
        // Width counts bits, so 10 bits need 2 input bytes. The last byte's unused low bits are
        // still expanded.
        int inputBytes = (width + 7) / 8;

        if (bitsPerPixel == 2) {
            for (int i = 0; i < inputBytes; i++) {
                int sample = data[offset + i] & 0xFF;

                if (sample != 0) {
                    // Weights add into the existing destination bytes, so the caller's buffer must
                    // start at the intended base value. Two set bits give 64 + 63 = 127, the most
                    // one output byte can reach here.
                    if ((sample & 0x80) != 0) destination[outputIndex]  += 64;
                    if ((sample & 0x40) != 0) destination[outputIndex]  += 63;
                    if ((sample & 0x20) != 0) destination[outputIndex + 1] += 64;
                    if ((sample & 0x10) != 0) destination[outputIndex + 1] += 63;
                    if ((sample & 0x08) != 0) destination[outputIndex + 2] += 64;
                    if ((sample & 0x04) != 0) destination[outputIndex + 2] += 63;
                    if ((sample & 0x02) != 0) destination[outputIndex + 3] += 64;
                    if ((sample & 0x01) != 0) destination[outputIndex + 3] += 63;
                }
                outputIndex += 4;
            }
        } else if (bitsPerPixel == 3) {
            // Three input bytes hold eight 3-bit samples; phase tracks the byte within that group
            int phase = 0;
            for (int i = 0; i < inputBytes; i++) {
                int sample = data[offset + i] & 0xFF;

                if (sample != 0) {
                    if ((sample & 0x80) != 0) destination[outputIndex] += 28;
                    // Advancing between bits at phase-dependent points lets a 3-bit sample
                    // straddle byte boundaries while staying in one output byte.
                    if (phase == 1) outputIndex++;
                    if ((sample & 0x40) != 0) destination[outputIndex] += 28;
                    if (phase == 2) outputIndex++;
                    if ((sample & 0x20) != 0) destination[outputIndex] += 28;
                    if (phase == 0) outputIndex++;
                    if ((sample & 0x10) != 0) destination[outputIndex] += 28;
                    if (phase == 1) outputIndex++;
                    if ((sample & 0x08) != 0) destination[outputIndex] += 28;
                    if (phase == 2) outputIndex++;
                    if ((sample & 0x04) != 0) destination[outputIndex] += 28;
                    if (phase == 0) outputIndex++;
                    if ((sample & 0x02) != 0) destination[outputIndex] += 28;
                    if (phase == 1) outputIndex++;
                    if ((sample & 0x01) != 0) destination[outputIndex] += 28;
                    if (phase == 2) outputIndex++;
                } else {
                    // A zero byte must still advance the output by the same amount as a non-zero
                    // one. That is 2 outputs in phase 0 and 3 in phases 1 and 2, which is 8
                    // outputs per 3 input bytes.
                    if (phase != 0) outputIndex++;
                    outputIndex += 2;
                }
                phase++;
                if (phase == 3) phase = 0;
            }
        } else if (bitsPerPixel == 4) {
            for (int i = 0; i < inputBytes; i++) {
                int sample = data[offset + i] & 0xFF;

                if (sample != 0) {
                    // Four set bits give 16 * 3 + 15 = 63 per output byte.
                    if ((sample & 0x80) != 0) destination[outputIndex]  += 16;
                    if ((sample & 0x40) != 0) destination[outputIndex]  += 16;
                    if ((sample & 0x20) != 0) destination[outputIndex]  += 16;
                    if ((sample & 0x10) != 0) destination[outputIndex]  += 15;
                    if ((sample & 0x08) != 0) destination[outputIndex + 1] += 16;
                    if ((sample & 0x04) != 0) destination[outputIndex + 1] += 16;
                    if ((sample & 0x02) != 0) destination[outputIndex + 1] += 16;
                    if ((sample & 0x01) != 0) destination[outputIndex + 1] += 15;
                }
                outputIndex += 2;
            }
        }
    }

    /**
     * Create an image decoder from pre-resolved image parameters.
     *
     * @param imageSource    pixel data stream
     * @param width          image width in pixels
     * @param height         image height in pixels
     * @param colorSpace     resolved color space
     * @param indexedPalette color-key ranges, or null
     */
    public PdfImageDecoder(PdfStream imageSource, int width, int height, ColorSpace2 colorSpace,
                              int[] indexedPalette, boolean hasAlphaChannel, boolean invertBits,
                              int componentsPerPixel, PdfStream alphaStream,
                              int decodedWidth, int decodedHeight) {
        this.source         = imageSource;
        this.width        = width;
        this.height       = height;
        this.colorSpace   = colorSpace;
        if (indexedPalette != null)
            this.palette = indexedPalette.clone();
        this.hasAlpha   = hasAlphaChannel;
        this.invertBits = invertBits;

        this.rowCount           = componentsPerPixel;
        this.alphaSource            = alphaStream;
        this.decodedWidth      = decodedWidth;
        this.decodedHeight     = decodedHeight;
        this.columns        = 1;
        
        // A three-component space needs decoding unless every offset is 0 and every scale is 1
        if (this.colorSpace != null && this.colorSpace.numComponents == 3) {
            boolean isDefault = true;
            for (int i = 0; i < this.colorSpace.numComponents; i++) {
                // The comparison is exact, so an offset of 0.0000001 already turns decoding on.
                if (this.colorSpace.decodeOffset[i] != 0.0 || this.colorSpace.decodeScale[i] != 1.0) {
                    isDefault = false;
                    break;
                }
            }
            if (!isDefault) this.hasDecode = true;
        }
    }

    /**
     * Decodes three-byte pixels into a bitmap, keeping every step-th row and column,
     * where step is the larger of targetWidth and targetHeight.
     * Returns null on failure or cancellation.
     */
    private RenderedImage buildRgbTile(PdfProgressListener listener,
                                       int targetWidth, int targetHeight, 
                                       int baseDpi, int tileIndex) {
        Bitmap result;
        int bpc    = colorSpace.bitsPerComponent;
        int nComps = colorSpace.numComponents;
        byte[] rowBuf;
        int sampledWidth, sampledLines;
        int lo0, hi0, lo1, hi1, lo2, hi2;
        int step, lineStride, dstStat, y, progress;
        int[] outRow;

        // This takes a local copy of the field for use in the per-pixel loop.
        boolean hasDecode = this.hasDecode;
        float dr0=0, dr1=1, dg0=0, dg1=1, db0=0, db1=1;

        if (hasDecode) {
            dr0 = (float)colorSpace.decodeOffset[0]; dr1 = (float)colorSpace.decodeScale[0];
            dg0 = (float)colorSpace.decodeOffset[1]; dg1 = (float)colorSpace.decodeScale[1];
            db0 = (float)colorSpace.decodeOffset[2]; db1 = (float)colorSpace.decodeScale[2];
        }

        try {
            source.reset();

            // Step must be at least 1, because both the divisions and the modulo below use it.
            step = Math.max(targetWidth, targetHeight);
            int srcRow = (width * nComps * bpc + 7) / 8;
            // This is ceiling division: width 10 with step 3 keeps 4 columns, at x = 0, 3, 6 and
            // 9.
            sampledWidth = ((width + step - 1) / step);
            sampledLines = ((height + step - 1) / step);

            outRow = new int[sampledWidth];

            // Pixels whose components fall inside the palette ranges become transparent.
            lo0 = hi0 = lo1 = hi1 = lo2 = hi2 = 0;
            // With no palette, no pixel can become transparent, so a 16-bit opaque config is
            // enough. With a palette, ARGB_4444 keeps an alpha channel.
            if (palette == null) {
                result = Bitmap.createBitmap(sampledWidth, sampledLines,
                        Bitmap.Config.RGB_565);
            } else {
                result = Bitmap.createBitmap(sampledWidth, sampledLines,
                        Bitmap.Config.ARGB_4444);
                // Palette = [r0low, r0high, g0low, g0high, b0low, b0high]
                lo0 = palette[0]; hi0 = palette[1];
                lo1 = palette[2]; hi1 = palette[3];
                lo2 = palette[4]; hi2 = palette[5];
            }

            // Samples are inverted when the DeviceN alternate space is CMYK
            ColorSpace inner = colorSpace.baseSpace;
            boolean isPurpleTint = inner instanceof DeviceNColorSpace
                    && ((DeviceNColorSpace) inner).alternateSpace instanceof DeviceCmykColorSpace;

            // This skips the step - 1 pixels between kept columns. With 3 components and step 2,
            // bi advances 3 + 3 = 6 bytes per kept pixel.
            lineStride = nComps * (step - 1);
            rowBuf = new byte[rowBufferLength(srcRow, sampledWidth, 3 + lineStride, 3)];
            dstStat = 0; // output rows written
            progress = 0;

            for (y = 0; y < height; y++) {
                // The row is cleared each time so no pixels carry over from the previous kept row.
                Arrays.fill(outRow, 0);
                // Every source row is read, even unsampled ones, because this is the only step
                // that advances the stream to the next row.
                source.readBytes(rowBuf, 0, srcRow);
                // Only rows at multiples of step are kept. With height 10 and step 3, rows 0, 3, 6
                // and 9 are kept, so dstStat ends at 4, which equals sampledLines.
                if ((y % step) == 0) {
                    if (palette != null) {
                        int bi = 0;
                        for (int x = 0; x < sampledWidth; x++, bi += 3 + lineStride) {
                            int r = rowBuf[bi]   & 0xFF;
                            int g = rowBuf[bi+1] & 0xFF;
                            int b = rowBuf[bi+2] & 0xFF;
                            int pixel = 0xFF000000 | (r << 16) | (g << 8) | b;
                            // The range test uses the raw samples, and bounds are inclusive on
                            // both ends.
                            if (r>=lo0&&r<=hi0&&g>=lo1&&g<=hi1&&b>=lo2&&b<=hi2)
                                pixel &= 0x00FFFFFF; // transparent
                            outRow[x] = pixel;
                        }
                    } else if (hasDecode) {
                        int bi = 0;
                        for (int x = 0; x < sampledWidth; x++, bi += 3 + lineStride) {
                            // sample * scale + offset, clamped to 0..255
                            float r = (rowBuf[bi] & 0xFF) * dr1 + dr0;
                            float g = (rowBuf[bi+1] & 0xFF) * dg1 + dg0;
                            float b = (rowBuf[bi+2] & 0xFF) * db1 + db0;
                            int ir, g2, b2;
                            // Values are clamped rather than wrapped. For example, sample 200 with
                            // scale 1.5 and offset 0 gives 300, which becomes 255.
                            if (r > 255) ir = 0xFF; else if (r > 0) ir = ((int)r) & 0xFF; else ir = 0;
                            if (g > 255) g2 = 0xFF; else if (g > 0) g2 = ((int)g) & 0xFF; else g2 = 0;
                            if (b > 255) b2 = 0xFF; else if (b > 0) b2 = ((int)b) & 0xFF; else b2 = 0;
                            outRow[x] = 0xFF000000 | (ir << 16) | (g2 << 8) | b2;
                        }
                    } else {
                        int bi = 0;
                        for (int x = 0; x < sampledWidth; x++, bi += 3 + lineStride) {
                            int pxRgb = 0xFF000000
                                | ((rowBuf[bi]   & 0xFF) << 16)
                                | ((rowBuf[bi+1] & 0xFF) << 8)
                                |  (rowBuf[bi+2] & 0xFF);
                            // The inversion applies only on the plain path. Palette and decode
                            // paths never invert.
                            if (isPurpleTint) {
                                // XOR flips each 8-bit channel, so 0x10 becomes 0xEF. Alpha is
                                // left at 0xFF.
                                pxRgb ^= 0x00FFFFFF;
                            }
                            outRow[x] = pxRgb;
                        }
                    }
                }

                if ((y % step) == 0) {
                    result.setPixels(outRow, 0, sampledWidth, 0, dstStat++, sampledWidth, 1);
                }

                // Cancellation is checked only every 8 rows, together with progress. A cancelled
                // bitmap is recycled before null is returned.
                if ((y % 8) == 0) {
                    progress = reportProgress(listener, y, height,
                            progress, baseDpi, tileIndex);
                    if (listener != null && listener.pdfCancelled()) {
                        result.recycle();
                        result = null;
                        break;
                    }
                }
            }

            // The stream is finished even after cancellation.
            source.finish();

            if (result == null) return null;
            // Width rounds up and height rounds down, but height is at least 1. For example,
            // targetWidth 5 and targetHeight 2 give step 5, dw 1 and dh 1.
            int dw = (int) Math.ceil((float)targetWidth / step);
            int dh = Math.max(targetHeight / step, 1);
            return new RenderedImage(result, Bitmap.CompressFormat.PNG,
                    80, sampledWidth, sampledLines, dw, dh, true);
        } catch (IllegalArgumentException | OutOfMemoryError | IOException e) {
            return null;
        }
    }

    /**
     * Decodes four-byte CMYK pixels into a bitmap, keeping every step-th row and column,
     * where step is the larger of targetWidth and targetHeight.
     * Returns null on failure or cancellation.
     */
    private RenderedImage buildArgbTile(PdfProgressListener listener,
                                        int targetWidth, int targetHeight, 
                                        int baseDpi, int tileIndex) {
        Bitmap result;
        int bpc    = colorSpace.bitsPerComponent;
        int nComps = colorSpace.numComponents;
        byte[] rowBuf;
        int sampledWidth, sampledLines;
        int lo0, hi0, lo1, hi1, lo2, hi2, lo3, hi3;
        boolean hasRange;
        int step, rowSkip, dstStat, y, progress;
        int[] outRow;

        try {
            source.reset();

            step = Math.max(targetWidth, targetHeight);
            sampledWidth = ((width + step - 1) / step);
            sampledLines = ((height + step - 1) / step);
            int srcRow = (width * nComps * bpc + 7) / 8;
            outRow = new int[sampledWidth];

            // Pixels whose C, M, Y and K fall inside the palette ranges become transparent
            hasRange = false;
            lo0=hi0=lo1=hi1=lo2=hi2=lo3=hi3=0;
            if (palette == null) {
                result = Bitmap.createBitmap(sampledWidth, sampledLines,
                        Bitmap.Config.RGB_565);
            } else {
                result = Bitmap.createBitmap(sampledWidth, sampledLines,
                        Bitmap.Config.ARGB_4444);
                hasRange = true;
                lo0 = palette[0]; hi0 = palette[1];
                lo1 = palette[2]; hi1 = palette[3];
                lo2 = palette[4]; hi2 = palette[5];
                lo3 = palette[6]; hi3 = palette[7];
            }

            rowSkip = nComps * (step - 1);
            // The buffer is always at least 16 bytes longer than a source row.
            rowBuf = new byte[rowBufferLength(srcRow + 16, sampledWidth, 4 + rowSkip, 4)];

            dstStat = 0;
            progress = 0;

            for (y = 0; y < height; y++) {
                Arrays.fill(outRow, 0);
                source.readBytes(rowBuf, 0, srcRow);
                if ((y % step) == 0) {
                    // CMYK → RGB
                    int bi = 0;
                    for (int x = 0; x < sampledWidth; x++, bi += 4 + rowSkip) {
                        int c = rowBuf[bi]   & 0xFF;
                        int m = rowBuf[bi+1] & 0xFF;
                        int ye= rowBuf[bi+2] & 0xFF;
                        int k = rowBuf[bi+3] & 0xFF;
                        // Each channel is 255 - ink - black, floored at 0
                        int rv = 255 - c - k; if (rv < 0) rv = 0;
                        int gv = 255 - m - k; if (gv < 0) gv = 0;
                        int bv = 255 - ye - k; if (bv < 0) bv = 0;
                        int pixel = 0xFF000000 | (rv<<16) | (gv<<8) | bv;
                        // Transparency is decided on raw CMYK samples, not on the converted RGB.
                        if (hasRange&&
                                c>=lo0&&c<=hi0&&m>=lo1&&m<=hi1&&
                                ye>=lo2&&ye<=hi2&&k>=lo3&&k<=hi3)
                            pixel &= 0x00FFFFFF;
                        outRow[x] = pixel;
                    }
                }
                if ((y % step) == 0) {
                    result.setPixels(outRow, 0, sampledWidth, 0, dstStat++, sampledWidth, 1);
                }
                if (y % 8 == 0) {
                    progress = reportProgress(listener, y,
                            height, progress, baseDpi, tileIndex);
                    if (listener != null && listener.pdfCancelled()) {
                        result.recycle();
                        result = null;
                        break;
                    }
                }
            }
            source.finish();

            if (result == null) return null;
            int dw = (int) Math.ceil((float)targetWidth / step);
            int dh = Math.max(targetHeight / step, 1);
            return new RenderedImage(result, Bitmap.CompressFormat.PNG,
                    80, sampledWidth, sampledLines, dw, dh, true);
        } catch (IllegalArgumentException | OutOfMemoryError | IOException e) {
            return null;
        }
    }

    /**
     * Returns a row buffer length that holds both the source row and every
     * byte read by the sampling loop.
     */
    private static int rowBufferLength(int srcRow, int sampledWidth, int stride, int pixelBytes) {
        // The last sample starts at (sampledWidth - 1) * stride and spans pixelBytes, so the
        // buffer must reach that far even when the source row is shorter. Example: sampledWidth 4,
        // stride 9, pixelBytes 3 gives 3 * 9 + 3 = 30 bytes.
        long needed = (long) (sampledWidth - 1) * stride + pixelBytes;
        long length = Math.max((long) srcRow, needed);
        // A negative srcRow comes from int overflow in the width * components * bits product. The
        // IllegalArgumentException is caught by the tile builders, which then return null.
        if (srcRow < 0 || stride < 0 || length > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("invalid image row size");
        }
        return (int) length;
    }

}
