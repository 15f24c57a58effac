package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;

import com.fenvidor.android.pdf.render.PdfProgressListener;
import com.fenvidor.android.pdf.render.PngWriter;
import com.fenvidor.android.pdf.render.RenderedImage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

/**
 * Decodes the image data of a PDF image into a bitmap or a PNG-encoded
 * image, converting through the image's colour space.
 */
public final class PdfImageDecoder {
    public float[] bounds;
    RenderedImage cachedImage;
    boolean hasDecode;
    PdfStream source;
    ColorSpace2 colorSpace;
    public int[] colorKeyMask;
    boolean imageMask;
    boolean interpolate;
    public int objectNumber;
    PdfStream maskSource;
    public int renderWidth;
    public int renderHeight;
    public int renderFlags;

    private RenderedImage createBitmapTile(PdfProgressListener progress,
                                            int displayW, int displayH,
                                            int progressBase, int progressRange) {
        int actualW;
        int actualH;

        try {
            int bitsPerComp = colorSpace.bitsPerComponent;
            int numComponents = colorSpace.numComponents;

            // Calculate bytes per row in the raw stream
            // Each row is padded to byte boundary
            int bytesPerRow;
            long rowBits = (long) width * numComponents * bitsPerComp;
            if (width <= 0 || height <= 0 || rowBits < 0 || (rowBits + 7) / 8 >= Integer.MAX_VALUE) {
                return null;
            }
            bytesPerRow = (int) ((rowBits + 7) / 8);

            // Subsampling factor
            int subsample = Math.max(displayW, displayH);

            // Target bitmap dimensions
            actualW = width;
            actualH = height;

            source.reset();

            // Build colour lookup for every possible pixel value
            int maxCol = (bitsPerComp == 16) ? 1 << 16
                    : (bitsPerComp >= 1 && bitsPerComp <= 8) ? 1 << bitsPerComp : 0;
            int numColours = maxCol;
            if (colorSpace.space instanceof IndexedColorSpace) {
                numColours = Math.min(Math.abs((int) colorSpace.decodeScales[0]) + 1, maxCol);
            }
            int[] colourLookup = new int[maxCol];
            if (bitsPerComp <= 8) {
                // Convert each possible pixel value through the colour space
                byte[] pixBuf = new byte[1];
                for (int j = 0; j < numColours; j++) {
                    pixBuf[0] = (byte) j;
                    RgbColor rgb = colorSpace.toRgb(pixBuf);
                    colourLookup[j] = ((ColorConverter.toByte(rgb.red) & 0xff) << 16)
                            + ((ColorConverter.toByte(rgb.green) & 0xff) << 8)
                            + (ColorConverter.toByte(rgb.blue) & 0xff);
                }
            } else if (bitsPerComp == 16) {
                // Grey from the high byte of each 16-bit value
                for (int j = 0; j < colourLookup.length; j++) {
                    int g = j >> 8;
                    colourLookup[j] = (g << 16) + (g << 8) + g;
                }
            }

            Bitmap bmp = null;

            if (bitsPerComp == 8 || bitsPerComp == 16 || bitsPerComp == 4 || bitsPerComp == 2) {
                // Source pixels skipped after each kept one
                int skip = subsample - 1;
                int destW = (width + skip) / subsample;
                int destH = (height + skip) / subsample;
                actualW = destW;
                actualH = destH;
                int[] destPixels = new int[destW];

                bmp = Bitmap.createBitmap(destW, destH, Bitmap.Config.RGB_565);

                byte[] rowBuf = new byte[bytesPerRow + 1];
                int lastProgress = 0;
                int destRow = 0;

                for (int row = 0; row < height; row++) {
                    source.readBytes(rowBuf, 0, bytesPerRow);

                    // Only every subsample-th row is kept; subtracting 0x01000000 sets full alpha
                    if (row % subsample == 0) {
                        if (bitsPerComp == 8) {
                            int destCol = 0;
                            int byteIdx = 0;
                            for (int x = 0; x < width; x += subsample) {
                                int pixVal = rowBuf[byteIdx] & 0xff;
                                destPixels[destCol] = colourLookup[pixVal] - 0x01000000;
                                byteIdx += (1 + skip);
                                destCol++;
                            }
                        } else if (bitsPerComp == 16) {
                            int destCol = 0;
                            int byteIdx = 0;
                            for (int x = 0; x < width; x += subsample) {
                                int pixVal = ((rowBuf[byteIdx] << 8) & 0xff00) + (rowBuf[byteIdx + 1] & 0xff);
                                destPixels[destCol] = colourLookup[pixVal] - 0x01000000;
                                byteIdx += (2 + skip * 2);
                                destCol++;
                            }
                        } else if (bitsPerComp == 4) {
                            int destCol = 0;
                            int byteIdx = 0;
                            int bitIdx = 1;
                            byte src = 0;
                            for (int col = 0; col < destW; col++) {
                                int value;
                                if (bitIdx != 0) {
                                    src = rowBuf[byteIdx];
                                    value = (src >>> 4) & 0xf;
                                    destPixels[destCol] = colourLookup[value] - 0x01000000;
                                    destCol++;
                                    byteIdx++;
                                    bitIdx = 0;
                                } else {
                                    value = src & 0xf;
                                    destPixels[destCol] = colourLookup[value] - 0x01000000;
                                    destCol++;
                                    bitIdx = 1;
                                }
                                // Skip subsampled nibbles
                                for (int s = skip; s > 0; s--) {
                                    if (bitIdx != 0) {
                                        src = rowBuf[byteIdx];
                                        byteIdx++;
                                    }
                                    bitIdx ^= 1;
                                }
                            }
                        } else if (bitsPerComp == 2) {
                            int destCol = 0;
                            int byteIdx = 0;
                            int bitPos = 0;
                            byte src = 0;
                            for (int col = 0; col < destW; col++) {
                                int value;
                                if (bitPos != 0) {
                                    if (bitPos == 1) {
                                        value = (src >>> 4) & 0x3;
                                        destPixels[destCol] = colourLookup[value] - 0x01000000;
                                        destCol++;
                                        bitPos++;
                                    } else if (bitPos == 2) {
                                        value = (src >>> 2) & 0x3;
                                        destPixels[destCol] = colourLookup[value] - 0x01000000;
                                        destCol++;
                                        bitPos++;
                                    } else {
                                        value = src & 0x3;
                                        destPixels[destCol] = colourLookup[value] - 0x01000000;
                                        destCol++;
                                        bitPos = 0;
                                    }
                                } else {
                                    src = rowBuf[byteIdx];
                                    value = (src >>> 6) & 0x3;
                                    destPixels[destCol] = colourLookup[value] - 0x01000000;
                                    destCol++;
                                    bitPos++;
                                    byteIdx++;
                                }
                                // Skip subsampled pixels
                                for (int s = skip; s > 0; s--) {
                                    if (bitPos == 0) {
                                        src = rowBuf[byteIdx];
                                        byteIdx++;
                                    }
                                    bitPos = (bitPos + 1) & 0x3;
                                }
                            }
                        }

                        bmp.setPixels(destPixels, 0, destW, 0, destRow, destW, 1);
                        destRow++;
                    }

                    if ((row % 8) == 0) {
                        lastProgress = reportProgress(progress, row, height, lastProgress,
                                progressBase, progressRange);
                        if (progress != null && progress.pdfCancelled()) {
                            bmp.recycle();
                            bmp = null;
                            break;
                        }
                    }
                }
            }

            source.finish();

            if (bmp != null) {
                return new RenderedImage(bmp,
                        Bitmap.CompressFormat.PNG, 80,
                        actualW, actualH,
                        (int) Math.ceil((float) displayW / subsample),
                        Math.max(displayH / subsample, 1),
                        true);
            }
        } catch (IllegalArgumentException | OutOfMemoryError | IOException ex) {
            return null;
        }
        return null;
    }

    int width, height;

    /**
     * Return the image's width in pixels.
     */
    public final int getWidth() {
        RenderedImage ri = cachedImage;
        return ri == null ? 0 : ri.width;
    }

    /**
     * Return the image's height in pixels.
     */
    public final int getHeight() {
        RenderedImage ri = cachedImage;
        return ri == null ? 0 : ri.height;
    }

    /**
     * Return the size of the image's data buffer in bytes.
     */
    public final int getStride() {
        RenderedImage ri = cachedImage;
        return ri == null ? 0 : ri.getDataSize();
    }

    /**
     * Return the rendered bitmap, or null if not yet decoded.
     */
    public final Bitmap getBitmap() {
        RenderedImage ri = cachedImage;
        return ri == null ? null : ri.bitmap;
    }

    public static int reportProgress(PdfProgressListener p, int progress, int total,
                                      int lastPercent, int base, int range) {
        if (p != null && range > 0) {
            int tmp = (range - base) * progress / total;
            if (tmp != lastPercent) {
                p.pdfUpdate(8, base + tmp);
                lastPercent = tmp;
            }
        }
        return lastPercent;
    }

    /**
     * Re-encode the image rows as a PNG, applying the decode mapping
     * when present.
     *
     * @return the compressed tile image
     */
    private RenderedImage createCompressedTile(int actualW, int actualH) {
        try {
            int numComponents = colorSpace.numComponents;

            // Per-component decode scale and offset
            float decR = 1, ragR = 0, decG = 1, ragG = 0, decB = 1, ragB = 0;
            if (hasDecode) {
                decR = (float) colorSpace.decodeScales[0];
                ragR = (float) colorSpace.decodeOffsets[0];
                decG = (float) colorSpace.decodeScales[1];
                ragG = (float) colorSpace.decodeOffsets[1];
                decB = (float) colorSpace.decodeScales[2];
                ragB = (float) colorSpace.decodeOffsets[2];
            }

            // Get the source FlateStream and rewind it
            FlateStream srcStream = (FlateStream) source;
            srcStream.reset();

            long rowLen = (long) width * numComponents;
            if (rowLen < 0 || rowLen > Integer.MAX_VALUE - 2) {
                return null;
            }
            int rowBytes = (int) rowLen;
            byte[] rawRow = new byte[rowBytes + 2]; // byte 0 stays 0: PNG filter type "none"

            long sizeHint = (long) height * 2 + source.getSource().getOffset();
            int initialSize = (sizeHint >= 0 && sizeHint <= Integer.MAX_VALUE) ? (int) sizeHint : 32;
            ByteArrayOutputStream baos = new ByteArrayOutputStream(initialSize);
            DeflaterOutputStream deflater = new DeflaterOutputStream(baos);

            for (int row = 0; row < height; row++) {
                // Read one row after the filter byte
                srcStream.readBytes(rawRow, 1, rowBytes);

                // Apply the decode mapping, clamped to 0..255
                if (hasDecode) {
                    int p = 1;
                    for (int x = 0; x < width; x++) {
                        float r = (rawRow[p] & 0xff) * decR + ragR;
                        if (r > 255) { rawRow[p++] = (byte) 0xff; }
                        else if (r < 0) { rawRow[p++] = 0; }
                        else { rawRow[p++] = (byte) ((int) r & 0xff); }

                        float g = (rawRow[p] & 0xff) * decG + ragG;
                        if (g > 255) { rawRow[p++] = (byte) 0xff; }
                        else if (g < 0) { rawRow[p++] = 0; }
                        else { rawRow[p++] = (byte) ((int) g & 0xff); }

                        float bl = (rawRow[p] & 0xff) * decB + ragB;
                        if (bl > 255) { rawRow[p++] = (byte) 0xff; }
                        else if (bl < 0) { rawRow[p++] = 0; }
                        else { rawRow[p++] = (byte) ((int) bl & 0xff); }
                    }
                }

                // Write filter byte + row to deflater
                deflater.write(rawRow, 0, rowBytes + 1);
            }

            deflater.finish();
            deflater.close();
            srcStream.finish();

            // Number of palette entries from the colour space and bits per component
            int bpc = colorSpace.bitsPerComponent;
            int numEntries = (bpc == 4 ? 16 : bpc == 1 ? 2 : 256);
            if (colorSpace.space instanceof IndexedColorSpace) {
                int hival = Math.abs((int) colorSpace.decodeScales[0]);
                numEntries = (hival >= 0 && hival < 256) ? hival + 1 : 256;
            }

            byte[] palette = null;

            if (numComponents == 1) {
                // Single component: build an explicit RGB palette
                palette = new byte[numEntries * 3];
                byte[] comp = new byte[numComponents];
                int idx = 0;
                for (int i = 0; i < numEntries; i++) {
                    for (int c = 0; c < numComponents; c++) {
                        comp[c] = (byte) i;
                    }
                    RgbColor col = colorSpace.toRgb(comp);
                    palette[idx++] = (byte) (ColorConverter.toByte(col.red) & 0xff);
                    palette[idx++] = (byte) (ColorConverter.toByte(col.green) & 0xff);
                    palette[idx++] = (byte) (ColorConverter.toByte(col.blue) & 0xff);
                }
            }
            // Other component counts are written without a palette

            // Use PngWriter to write the PNG with the filtered data
            byte[] filteredData = baos.toByteArray();
            PngWriter writer = new PngWriter(width, height, 8, numComponents);
            // Output buffer: input size plus room for PNG overhead
            int expectedIdat = filteredData.length + 1024;
            ByteArrayOutputStream outBaos = new ByteArrayOutputStream(expectedIdat);
            writer.writePng(new DataOutputStream(outBaos),
                    filteredData, filteredData.length, true, palette,
                    null, false, false);
            byte[] pngBytes = outBaos.toByteArray();

            if (pngBytes != null) {
                return new RenderedImage(pngBytes, width, height, actualW, actualH, true);
            }
        } catch (IOException | OutOfMemoryError ex) {
            return null;
        }
        return null;
    }
}
