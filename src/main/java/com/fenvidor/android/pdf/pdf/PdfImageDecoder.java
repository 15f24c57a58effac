/*
 * Turns the sample stream of a PDF image into a RenderedImage, either an Android Bitmap reduced by
 * a whole-number factor or PNG bytes, converting samples to RGB through the image's colour map.
 * toBitmap is the entry point: it picks a decoder from the alpha and soft-mask fields and from the
 * class of the source stream, and decodeBitmap picks again among the Flate decoders by bit depth
 * and component count. The bitmap decoders rewind the source, read one row at a time, keep every
 * n-th row and column, map samples through a lookup, a decode mapping or a CMYK subtraction, and
 * write each kept row with setPixels. They report progress every eight rows through reportProgress
 * and, when the listener reports cancellation, recycle the bitmap and return null. The constructor
 * sets the source, size, colour map, key ranges and hasDecode that these decoders read, some
 * decoders record their reduction in columns, and setCachedTile holds the tile that the size and
 * bitmap getters read.
 */
package com.fenvidor.android.pdf.pdf;


import android.graphics.Color;
import java.util.Arrays;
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
    /**
     * Tile stored by setCachedTile; the width, height, stride and bitmap getters read it and
     * report 0 or null while it is unset.
     */
    RenderedImage cachedImage;
    /**
     * Set by the constructor for three-component colour maps whose decode scales or offsets are
     * not 1 and 0; it turns on the clamped scale-and-offset mapping in createCompressedTile and
     * buildRgbTile, and toBitmap skips the JPEG path when it is set.
     */
    boolean hasDecode;
    /**
     * Sample stream to decode; each decoder casts it to the stream class that toBitmap or
     * decodeBitmap matched and rewinds or starts it before reading rows.
     */
    PdfStream source;
    /**
     * Supplies the bits per component, component count, decode scales and offsets, and the
     * conversion to RGB that every lookup table and palette in this class is built from.
     */
    ImageColorMap colorSpace;
    public int[] colorKeyMask;
    boolean imageMask;
    boolean interpolate;
    public int objectNumber;
    PdfStream maskSource;
    public int renderWidth;
    public int renderHeight;
    public int renderFlags;

    /**
     * Generic decoder for images whose samples are 2, 4, 8 or 16 bits: it builds a colour for
     * every possible sample value, then walks each row treating one sample as one pixel, keeps
     * every subsample-th row and pixel, and returns an RGB_565 bitmap tagged for PNG. Other bit
     * depths read nothing, leave the bitmap null and return null.
     */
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
            // The row width in bits is computed in long so a large width times components times
            // bits cannot wrap; empty images, negative products and rows of Integer.MAX_VALUE
            // bytes or more give null. Example: width 10, 3 components, 8 bits is 240 bits, and
            // (240 + 7) / 8 = 30 bytes per row.
            long rowBits = (long) width * numComponents * bitsPerComp;
            if (width <= 0 || height <= 0 || rowBits < 0 || (rowBits + 7) / 8 >= Integer.MAX_VALUE) {
                return null;
            }
            bytesPerRow = (int) ((rowBits + 7) / 8);

            // Subsampling factor
            int subsample = Math.max(displayW, displayH);

            // Target bitmap dimensions
            actualW = width;
            // actualW and actualH start at the source size and are replaced by the reduced size in
            // the decoding branch; the reduction used for both axes is the larger of displayW and
            // displayH, so 2 and 3 keep every third row and column.
            actualH = height;

            // Rewinding first makes the reads start at row 0 even if the stream was read before.
            source.reset();

            // Build colour lookup for every possible pixel value
            int maxCol = (bitsPerComp == 16) ? 1 << 16
                    : (bitsPerComp >= 1 && bitsPerComp <= 8) ? 1 << bitsPerComp : 0;
            // The lookup has one slot for every value a sample can hold: 2^bits for 1 to 8 bits,
            // 65536 for 16 bits, and 0 for any other depth, which leaves an empty table.
            int numColours = maxCol;
            if (colorSpace.space instanceof IndexedColorSpace) {
                // An indexed space converts only hival + 1 entries, hival being the absolute value
                // of the first decode scale, capped at the table size; slots above it stay 0 and
                // so come out opaque black once the alpha is added.
                numColours = Math.min(Math.abs((int) colorSpace.decodeScales[0]) + 1, maxCol);
            }
            int[] colourLookup = new int[maxCol];
            if (bitsPerComp <= 8) {
                // Convert each possible pixel value through the colour space
                byte[] pixBuf = new byte[1];
                // Each value is converted as a one-byte sample and packed as 0x00RRGGBB with no
                // alpha byte; alpha is added when a pixel is stored.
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
                    // 16-bit values do not go through the colour space: the high byte becomes an
                    // equal grey, so 0x8000 maps to 0x808080.
                    int g = j >> 8;
                    colourLookup[j] = (g << 16) + (g << 8) + g;
                }
            }

            Bitmap bmp = null;

            // Only these four depths are decoded here; for any other depth bmp stays null and the
            // method returns null after finishing the stream.
            if (bitsPerComp == 8 || bitsPerComp == 16 || bitsPerComp == 4 || bitsPerComp == 2) {
                // Source pixels skipped after each kept one
                int skip = subsample - 1;
                // Sizes round up, so width 10 with subsample 3 gives (10 + 2) / 3 = 4 columns,
                // taken from source pixels 0, 3, 6 and 9.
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
                    // Every source row is read, kept or not, so the stream stays aligned with the
                    // next row.
                    source.readBytes(rowBuf, 0, bytesPerRow);

                    // Only every subsample-th row is kept; subtracting 0x01000000 sets full alpha
                    if (row % subsample == 0) {
                        if (bitsPerComp == 8) {
                            int destCol = 0;
                            int byteIdx = 0;
                            for (int x = 0; x < width; x += subsample) {
                                int pixVal = rowBuf[byteIdx] & 0xff;
                                // Subtracting 0x01000000 from an entry below 0x01000000 wraps it
                                // into an opaque colour: 0x00336699 becomes 0xFF336699.
                                destPixels[destCol] = colourLookup[pixVal] - 0x01000000;
                                // Advances past the kept byte and the skip bytes of the pixels
                                // dropped before the next kept one.
                                byteIdx += (1 + skip);
                                destCol++;
                            }
                        } else if (bitsPerComp == 16) {
                            int destCol = 0;
                            int byteIdx = 0;
                            for (int x = 0; x < width; x += subsample) {
                                // Big-endian 16-bit sample: the high byte is shifted and masked to
                                // 0xff00 before the low byte is added, so sign extension cannot
                                // leak in.
                                int pixVal = ((rowBuf[byteIdx] << 8) & 0xff00) + (rowBuf[byteIdx + 1] & 0xff);
                                destPixels[destCol] = colourLookup[pixVal] - 0x01000000;
                                // Two bytes per sample, so dropping skip samples moves 2 * skip
                                // bytes.
                                byteIdx += (2 + skip * 2);
                                destCol++;
                            }
                        } else if (bitsPerComp == 4) {
                            int destCol = 0;
                            int byteIdx = 0;
                            // bitIdx 1 means the next pixel is the high nibble of a new byte, 0
                            // the low nibble of the byte already in src; dropped pixels step this
                            // state in the same way, loading a byte whenever they pass a high
                            // nibble, so the next kept pixel reads the right half. Example
                            // subsample 2: pixel 0 is the high nibble of byte 0, pixel 1 its
                            // dropped low nibble, pixel 2 the high nibble of byte 1.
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
                            // bitPos says which 2-bit field comes next: 0 loads a new byte and
                            // takes bits 7-6, then 1, 2 and 3 take bits 5-4, 3-2 and 1-0. Dropped
                            // pixels advance bitPos modulo 4 and load the byte when they start at
                            // 0, so a later kept field of that byte reads the loaded value.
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

                        // Each kept source row fills one bitmap row, so destRow counts the rows
                        // kept so far.
                        bmp.setPixels(destPixels, 0, destW, 0, destRow, destW, 1);
                        destRow++;
                    }

                    // Progress is sent every eighth source row; lastProgress carries the last
                    // reported step so unchanged steps are not sent again.
                    if ((row % 8) == 0) {
                        lastProgress = reportProgress(progress, row, height, lastProgress,
                                progressBase, progressRange);
                        // On cancellation the partly filled bitmap is recycled and dropped, so the
                        // method returns null after finishing the stream.
                        if (progress != null && progress.pdfCancelled()) {
                            bmp.recycle();
                            bmp = null;
                            break;
                        }
                    }
                }
            }

            // The stream is finished whether the loop completed, was cancelled, or the depth was
            // not decoded.
            source.finish();

            if (bmp != null) {
                // The display size is the requested size divided by the reduction, the width
                // rounded up and the height rounded down but at least 1. Example: displayW 5,
                // displayH 3, subsample 5 gives 1 and 1.
                return new RenderedImage(bmp,
                        Bitmap.CompressFormat.PNG, 80,
                        actualW, actualH,
                        (int) Math.ceil((float) displayW / subsample),
                        Math.max(displayH / subsample, 1),
                        true);
            }
        } catch (IllegalArgumentException | OutOfMemoryError | IOException ex) {
            // Invalid bitmap sizes, running out of memory and read errors all end in a null tile
            // instead of propagating.
            return null;
        }
        return null;
    }

    /**
     * Source image size in samples, set by the constructor; the decoders bound their row and
     * column loops by these.
     */
    int width, height;

    /**
     * Return the image's width in pixels.
     */
    public final int getWidth() {
        // The field is read once into a local so the null test and the read use the same tile.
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

    /**
     * Turns row progress into a value between base and range, and calls pdfUpdate only when that
     * value changes, returning it so the caller passes it back next time. range acts as the end
     * value: the sent value is base plus (range - base) * progress / total. Example: base 10,
     * range 50, row 30 of 120 gives 40 * 30 / 120 = 10, so pdfUpdate(8, 20) is sent. A null
     * listener or a range of 0 or less sends nothing and returns lastPercent unchanged.
     */
    public static int reportProgress(PdfProgressListener p, int progress, int total,
                                      int lastPercent, int base, int range) {
        if (p != null && range > 0) {
            int tmp = (range - base) * progress / total;
            // Only a change of the integer step is sent, which keeps listener calls to at most one
            // per step.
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
        // Re-encodes 8-bit Flate rows as PNG: each row is read behind a zero filter byte,
        // optionally mapped through the decode scales and offsets, deflated, and handed to
        // PngWriter with a palette for one-component images. decodeBitmap chooses this only for
        // 8-bit, one- or three-component data without key ranges and with a columns value other
        // than 2. The result keeps the full source size.
        try {
            int numComponents = colorSpace.numComponents;

            // Per-component decode scale and offset
            float decR = 1, ragR = 0, decG = 1, ragG = 0, decB = 1, ragB = 0;
            // Without a decode mapping the scale 1 and offset 0 defaults leave samples unchanged.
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
            // decodeBitmap only reaches this method for FlateStream sources, so the cast holds;
            // the reset makes the rows start at the top.
            srcStream.reset();

            // At 8 bits a row is width times components bytes; lengths that would not fit an array
            // with its two extra bytes give null.
            long rowLen = (long) width * numComponents;
            if (rowLen < 0 || rowLen > Integer.MAX_VALUE - 2) {
                return null;
            }
            int rowBytes = (int) rowLen;
            // Index 0 is never written, so every row handed to the deflater starts with filter
            // type 0.
            byte[] rawRow = new byte[rowBytes + 2]; // byte 0 stays 0: PNG filter type "none"

            // The initial size is only a hint from the height and the source offset; a hint
            // outside int range falls back to 32 bytes, and the buffer grows as needed.
            long sizeHint = (long) height * 2 + source.getSource().getOffset();
            int initialSize = (sizeHint >= 0 && sizeHint <= Integer.MAX_VALUE) ? (int) sizeHint : 32;
            ByteArrayOutputStream baos = new ByteArrayOutputStream(initialSize);
            DeflaterOutputStream deflater = new DeflaterOutputStream(baos);
            // The deflater wraps baos; the finally closes it even if a read throws, and a closed
            // ByteArrayOutputStream still returns its bytes.
            try {
            for (int row = 0; row < height; row++) {
                // Read one row after the filter byte
                srcStream.readBytes(rawRow, 1, rowBytes);

                // Apply the decode mapping, clamped to 0..255
                if (hasDecode) {
                    // p walks the row three bytes per pixel from index 1, past the filter byte,
                    // mapping each channel as sample * scale + offset and clamping it. Example:
                    // sample 200, scale 1.5, offset 0 gives 300, stored as 255; scale -1, offset
                    // 255 turns 200 into 55.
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

            // finish writes the last compressed block so baos holds a complete deflate stream
            // before it is read.
            deflater.finish();
            } finally {
                deflater.close();
            }
            // The source stream is finished only after all rows have been read.
            srcStream.finish();

            // Number of palette entries from the colour space and bits per component
            int bpc = colorSpace.bitsPerComponent;
            // The palette size follows the bit depth: 16 entries at 4 bits, 2 at 1 bit, 256
            // otherwise. An indexed space uses hival + 1 instead when hival is below 256, so hival
            // 15 gives 16 entries.
            int numEntries = (bpc == 4 ? 16 : bpc == 1 ? 2 : 256);
            if (colorSpace.space instanceof IndexedColorSpace) {
                int hival = Math.abs((int) colorSpace.decodeScales[0]);
                numEntries = (hival >= 0 && hival < 256) ? hival + 1 : 256;
            }

            byte[] palette = null;

            // Only single-component images get an explicit RGB palette; for three components
            // palette stays null.
            if (numComponents == 1) {
                // Single component: build an explicit RGB palette
                palette = new byte[numEntries * 3];
                byte[] comp = new byte[numComponents];
                int idx = 0;
                for (int i = 0; i < numEntries; i++) {
                    for (int c = 0; c < numComponents; c++) {
                        comp[c] = (byte) i;
                    }
                    // Each palette entry is the colour space's RGB for the one-byte index i,
                    // packed as three bytes.
                    RgbColor col = colorSpace.toRgb(comp);
                    palette[idx++] = (byte) (ColorConverter.toByte(col.red) & 0xff);
                    palette[idx++] = (byte) (ColorConverter.toByte(col.green) & 0xff);
                    palette[idx++] = (byte) (ColorConverter.toByte(col.blue) & 0xff);
                }
            }
            // Other component counts are written without a palette

            // Use PngWriter to write the PNG with the filtered data
            byte[] filteredData = baos.toByteArray();
            // PngWriter gets the deflated, already filtered rows at 8 bits per component with the
            // source size and component count.
            PngWriter writer = new PngWriter(width, height, 8, numComponents);
            // Output buffer: input size plus room for PNG overhead
            int expectedIdat = filteredData.length + 1024;
            // The output buffer starts at the compressed size plus 1024 bytes for the PNG headers
            // and chunks.
            ByteArrayOutputStream outBaos = new ByteArrayOutputStream(expectedIdat);
            writer.writePng(new DataOutputStream(outBaos),
                    filteredData, filteredData.length, true, palette,
                    null, false, false);
            byte[] pngBytes = outBaos.toByteArray();

            if (pngBytes != null) {
                // The PNG is returned at the source size, carrying the caller's actualW and
                // actualH as its display size.
                return new RenderedImage(pngBytes, width, height, actualW, actualH, true);
            }
        } catch (IOException | OutOfMemoryError ex) {
            // Read errors and running out of memory give null.
            return null;
        }
        return null;
    }

    /**
     * Key ranges copied from the constructor: low and high value pairs per component, read by the
     * decoders that make matching samples transparent; null when no key is set. decodeToPng and
     * the fax and raster decoders read its first three entries as a key colour instead.
     */
    public int[] palette;
    /**
     * Reduction factor recorded by renderBitmap, decodeIndexed and the fax and raster decoders;
     * the constructor starts it at 1, and the fax and raster decoders divide the display size by
     * it.
     */
    public int columns;

    /**
     * Decodes 1-bit CMYK Flate data: each data byte is added to a running sum kept for its
     * position modulo 4, and that sum's high nibble gives the C, M, Y and K bits of an even pixel,
     * its low nibble those of an odd pixel. Output pixels take evenly spread source columns and
     * every subsample-th row, are converted by subtracting ink and black from 255, and go to an
     * RGB_565 bitmap.
     */
    private RenderedImage decodeRgb565(PdfProgressListener listener,
                                       int destWidth, int destHeight, int page, int totalPages) {
        // 1-bit CMYK samples, two pixels per byte, each of the four interleaved bytes
        // accumulated as a running sum over the scanline; output is subsampled
        int[] sums = new int[4];
        FlateStream fis = (FlateStream) this.source;
        // The scanline length comes from the stream's colors value, (colors * 8 + 1) / 2 data
        // bytes plus one filter byte; colors 3 gives 12 + 1 = 13 bytes.
        int bpp = (fis.colors * 8 + 1) / 2;
        int scanlineSize = bpp + 1;
        int filledSize = bpp + 16;

        // The larger requested factor is used for both axes, and the output size rounds up: width
        // 10 with subsample 4 gives 3 columns.
        int subsample = Math.max(destWidth, destHeight);
        int outW = (width + subsample - 1) / subsample;
        int outH = (height + subsample - 1) / subsample;

        Bitmap bmp;
        byte[] currentLine;
        // pos equal to scanlineSize means no bytes are left, which makes the first pass of the
        // inner loop read a scanline.
        int pos = scanlineSize; // forces the first scanline to be read
        int component = 0;
        int nextOut = 0;
        int lastProgress = 0;

        // CMYK values of the last sampled pixel, each 0 or 255
        int cyan = 0, magenta = 0, yellow = 0, black = 0;

        int[] outLine;
        try {
            fis.reset();

            // Output buffer: one row of ARGB8888
            outLine = new int[outW];
            // The bitmap is allocated only after the stream is reset; an invalid size throws
            // IllegalArgumentException, which is caught below.
            bmp = Bitmap.createBitmap(outW, outH, Bitmap.Config.RGB_565);
            currentLine = new byte[filledSize];

            for (int y = 0; y < height; y++) {
                // Rows not kept are still walked pixel by pixel, because the running sums and the
                // read position must advance through them.
                boolean emit = (y % subsample == 0);

                if (emit) {
                    Arrays.fill(outLine, 0);
                }

                int outIdx = 0;
                int x = 0;

                for (int px = 0; px < outW; px++) {
                    // targetX spreads outW samples evenly over the width: width 10 and outW 4 give
                    // source columns 0, 2, 5 and 7.
                    int targetX = width * px / outW;
                    boolean found = false;

                    // x advances one source pixel per pass, taking a byte on even pixels and
                    // refilling the scanline when pos reaches its end, until the target column has
                    // been reached.
                    do {
                        if (pos == scanlineSize) {
                            fis.readBytes(currentLine, 0, scanlineSize);
                            // A refill clears the four sums and starts at byte 1, past the filter
                            // byte, so no sum carries from one scanline to the next.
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
                            // Colours are only computed when the target column is reached on a
                            // kept row; other pixels just update the sums.
                            if (targetX == x) {
                                if (emit) {
                                    cyan = ((value & 0x80) == 0) ? 0 : 255;
                                    magenta = ((value & 0x40) == 0) ? 0 : 255;
                                    yellow = ((value & 0x20) == 0) ? 0 : 255;
                                    black = ((value & 0x10) == 0) ? 0 : 255;
                                }
                                found = true;
                            }
                            // The component position cycles 0 to 3 with each byte taken, so every
                            // fourth byte adds to the same sum.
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

                        // x moves on after every pixel, whether or not it was the target, so the
                        // next search starts after it.
                        x++;
                    } while (!found);

                    if (emit) {
                        // The pixel starts as opaque black; each channel is 255 minus its ink
                        // minus black and is added only when positive. Example: cyan 255 and black
                        // 0 give red 0, no ink at all gives 0xFFFFFFFF white, and black 255 leaves
                        // every channel at 0.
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
                    // The remaining even pixels of the row still add their bytes, so pos ends
                    // after the last byte of the row before the next row is read.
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
                    // Only kept rows are written, one bitmap row each, counted by nextOut.
                    bmp.setPixels(outLine, 0, outW, 0, nextOut, outW, 1);
                    nextOut++;
                }

                // Progress and cancellation are checked every eighth source row.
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

            fis.finish();

            // A cancelled decode gives null after the stream is finished.
            if (bmp == null) return null;

            // Display size: destWidth divided by the reduction and rounded up, destHeight divided
            // and rounded down but at least 1.
            int outputW = (int) Math.ceil((float) destWidth / subsample);
            int outputH = Math.max(destHeight / subsample, 1);

            return new RenderedImage(bmp, Bitmap.CompressFormat.PNG, 80,
                    outW, outH, outputW, outputH, true);

        } catch (IllegalArgumentException | OutOfMemoryError | IOException ignore) {

            // Invalid sizes, running out of memory and read errors give null.
            return null;
        }
    }

    /**
     * Decodes a ColorStream, which delivers rows of int samples through prepare and readRow: rows
     * of three or more components are written as they come, one-component rows are indexes mapped
     * through an RGB lookup. For an indexed space the stream is prepared without reduction and
     * this method keeps every destWidth-th pixel and row itself; otherwise the stream applies the
     * reduction it returns.
     */
    private RenderedImage decodeIndexed(PdfProgressListener listener,
                                        int destWidth, int destHeight, int page, int totalPages) {
        // 8 -> 4 -> 2, else destHeight itself
        int subsample;
        // Example: destHeight 5 picks 4; a destHeight of 0 or less is used as it is.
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
        // On a low-memory configuration thresholdDim is (subsample + 699) / subsample, so
        // subsample 8 gives 88, and a reduced image larger than 88 * 88 = 7744 pixels doubles the
        // factor to 16. A factor of 0 or less uses 700 and skips the divisions.
        if (lmConfig != null && lmConfig.isLowMemory()) {
            int thresholdDim;
            if (subsample > 0) {
                thresholdDim = (subsample + 699) / subsample;
            } else {
                thresholdDim = 700;
            }
            // The reduced size rounds up before dividing, like the other decoders.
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

            // Multi-component streams get no lookup; their rows go to the bitmap unchanged.
            if (colorSpace.numComponents != 1) {
                isIndexed = false;
                lookup = null;
            } else {
                // One entry per value of the bit depth, or for an indexed space hival + 1 entries,
                // hival being the absolute value of the first decode scale.
                int ef = 1 << bpc;
                if (colorSpace.space instanceof IndexedColorSpace) {
                    ef = Math.abs((int) colorSpace.decodeScales[0]) + 1;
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
                    // Entries are 0x00RRGGBB; subtracting 0x01000000 when they are used wraps them
                    // to opaque colours.
                    lookup[i] = (r << 16) + (g << 8) + bl;
                }
            }

            // prepare returns the reduction it applies; an indexed image is prepared at full size
            // and reduced here by destWidth, so step is replaced with that.
            int step = cis.prepare(isIndexed ? 1 : subsample, isIndexed, listener);
            if (isIndexed) {
                step = destWidth;
            }
            // columns is taken from the stream once it has been prepared.
            this.columns = cis.columns;
            int skip = step - 1;
            // Output size rounds up: width 10 with step 4 gives 3.
            int oW = (width + skip) / step;
            int oH = (height + skip) / step;
            // line holds a whole source row, so stepping through it by step stays below width.
            int[] line = new int[width];
            Bitmap bmp = Bitmap.createBitmap(oW, oH, Bitmap.Config.RGB_565);
            int skipped = 0;

            int lastProgress = 0;
            // One pass per output row; in the stepped indexed case the extra source rows are
            // drained inside the pass.
            for (int y = 0; y < oH; y++) {
                boolean ok = cis.readRow(line, listener);
                if (!ok) {
                    bmp.recycle();
                    bmp = null;
                    break;
                }

                int st = cis.components;
                if (st >= 3) {
                    // Rows with three or more components are copied to the bitmap as they are.
                    bmp.setPixels(line, 0, oW, 0, y, oW, 1);
                } else if (st == 1) {
                    if (isIndexed && step != 1) {
                        // Indexes are picked at every step-th position and converted in place; the
                        // read position x * step is never behind the write position x, so no
                        // unread index is overwritten.
                        for (int x = 0, idx = 0; x < oW; x++, idx += step) {
                            line[x] = lookup[line[idx] & 0xFF] - 0x01000000;
                        }
                        bmp.setPixels(line, 0, oW, 0, y, oW, 1);

                        // Drop the source rows folded into this output row
                        for (int i = 0; i < skip && y * step + 1 + i < height; i++) {
                            // The bound y * step + 1 + i < height stops at the image end: height
                            // 10, step 4, y 2 drops only row 9. A failed read recycles the bitmap
                            // and drops it.
                            if (!cis.readRow(line, listener)) {
                                bmp.recycle();
                                skipped++;
                                bmp = null;
                                break;
                            }
                        }
                    } else {
                        // Without stepping the first oW indexes map one to one.
                        for (int x = 0; x < oW; x++) {
                            line[x] = lookup[line[x] & 0xFF] - 0x01000000;
                        }
                        bmp.setPixels(line, 0, oW, 0, y, oW, 1);
                    }
                }

                // Progress is counted in output rows, checked every eighth one.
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

            // The stream is closed on the normal path before the result is built.
            cis.close();

            if (bmp != null) {
                cis = null;
                // The JPEG-tagged result reports destWidth / step rounded up as its display width
                // and 1 as its display height.
                int outputW = (int) Math.ceil((float) destWidth / step);
                return new RenderedImage(bmp, Bitmap.CompressFormat.JPEG, 80,
                        oW, oH, outputW, 1, true);
            }
            return null;
        } catch (Exception ignore) {
            // Exceptions and Errors close the stream and give null; the last branch closes it and
            // rethrows any other Throwable.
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

	/**
	 * Stream used by renderBitmap, set from source at the start of each call.
	 */
	PdfStream stm;

	// Renders a 1-bit image into a downscaled RGB_565 bitmap. Each block of ptnX x ptnY
	// source pixels becomes one grey level, and progress is reported every 8 rows.
	private RenderedImage renderBitmap(PdfProgressListener pdfviewer,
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
		// Bytes per 1-bit row, rounded up: width 10 gives 2.
		int idx, bpr = (width + 7) / 8;

		try {
			// A DecodeFilter is started with the listener so it can report progress; other streams
			// are rewound.
			stm = source;
			if (stm instanceof DecodeFilter)
				((DecodeFilter) stm).start(pdfviewer);
			else
				stm.reset();
			// dpi is 300 times the ratio of width to maxWidth and sets the block size: above 320
			// gives 4x4 blocks, above 210 gives 3x3, otherwise 2x2. Example: width 2400, maxWidth
			// 2000 gives 360, so 4x4.
			int dpi = width * 300 / maxWidth;
			// aspect compares the horizontal ratio with the vertical one in percent. Example:
			// width 600, maxWidth 1000, height 300, maxHeight 1000 gives dpi 180 and aspect 60 *
			// 100 / 30 = 200, so the 2x2 block becomes 2 wide and 1 tall.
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
			// quality caps both block sides, so quality 1 gives 1x1 blocks, a one-to-one expansion
			// of the bits.
			if (ptnX > quality) {
				ptnX = quality;
			}
			if (ptnY > quality) {
				ptnY = quality;
			}
			// Output size rounds up: width 10 with ptnX 3 gives 4 columns and columns then becomes
			// (10 + 3) / 4 = 3.
			outWidth = (ptnX - 1 + width) / ptnX;
			int h = (ptnY - 1 + height) / ptnY;
			columns = (width + outWidth - 1) / outWidth;
			// Rows get 7 spare entries because the 1x1 path writes eight pixels per input byte,
			// which can run up to 7 past outWidth.
			rowLen = outWidth + 7;
			int[] wide = new int[rowLen];
			// mask keeps the valid high bits of the last byte of a row: width 10 leaves 2 valid
			// bits, giving 0xC0; a width that is a multiple of 8 gives 0xFF.
			mask = (byte) (0xff << ((width & 7) == 0 ? 0 : (8 - (width & 7))));
			int[] row = new int[rowLen];
			bitmap = Bitmap.createBitmap(outWidth, h, Bitmap.Config.RGB_565);
			// A nonzero first decode offset marks the samples as inverted.
			invert = colorSpace.decodeOffsets[0] != 0.0;
			// By default the ramp runs from black to white and swap is true, meaning the two end
			// colours are black and white.
			swap = true;
			r1 = g1 = b1 = 0;
			r2 = g2 = b2 = 255;
			// For an indexed space the two palette entries become the end colours, and swap stays
			// true only when they are black and white in either order.
			if ((colorSpace.space instanceof IndexedColorSpace)) {
				byte[] index = new byte[] { 0 };
				rgb = colorSpace.toRgb(index);
				r1 = ColorConverter.toByte(rgb.red) & 0xFF;
				g1 = ColorConverter.toByte(rgb.green) & 0xFF;
				b1 = ColorConverter.toByte(rgb.blue) & 0xFF;
				index[0] = 1;
				rgb = colorSpace.toRgb(index);
				r2 = ColorConverter.toByte(rgb.red) & 0xFF;
				g2 = ColorConverter.toByte(rgb.green) & 0xFF;
				b2 = ColorConverter.toByte(rgb.blue) & 0xFF;
				swap = ((-16777216 + (r1 << 16) + (g1 << 8) + b1 == Color.BLACK)
				  && (-16777216 + (r2 << 16) + (g2 << 8) + b2 == Color.WHITE))
				  || ((-16777216 + (r1 << 16) + (g1 << 8) + b1 == Color.WHITE) && (-16777216
				  + (r2 << 16) + (g2 << 8) + b2 == Color.BLACK));
			}
			// When swap holds, the darker end is moved into r1, g1, b1, so the ramp always runs
			// from dark to light.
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
			// intensity maps a block's coverage sum to a colour; blocks add 252 to 254 when fully
			// covered, so 256 entries hold every sum.
			intensity = new int[256];
			// For 2x1 blocks the sums are 0, 63, 64 or 127: entry 0 is the light end, and entries
			// up to 127 move toward the dark end, so 127 gives idx 0, the dark colour, and 64
			// gives idx 126.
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
				if (!swap) {
					// A linear ramp from the first colour at 0 toward the second; full 3x3 and 4x4
					// blocks sum to 252 and full 2x2 blocks to 254, so entries 252 to 255 are
					// pinned to the second colour exactly.
					for (val = 0; val < 252; val++)
						intensity[val] = -16777216
						  + (((val * dr / 255) + r1) << 16)
						  + (((val * dg / 255) + g1) << 8)
						  + ((val * db / 255) + b1);
					intensity[255] = intensity[254] = intensity[253] = intensity[252] = (-16777216 + (r2 << 16)
					  + (g2 << 8) + b2);
				} else {
					// The reversed ramp runs from the light end at 0 toward the dark end, and full
					// coverage, 252 to 255, is pinned to the dark colour.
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
			// The invert flag is flipped for DecodeFilter sources, as decodeToPng also does with
			// its flag.
			if (stm instanceof DecodeFilter)
				invert = !invert;
			line = new byte[bpr];
			idx = 0;
			int progress = 0;
			// Rows are padded up to a multiple of ptnY so the last partial block is still written:
			// height 10 with ptnY 3 gives 12, and rows 10 and 11 reuse the last line read.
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
					// Every pixel starts white (-1) and only pixels whose bit marks black are set
					// to opaque black; invert decides whether a set or a clear bit marks black,
					// and bytes with no black pixel are skipped whole.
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
					// For coloured ends each pixel is recoloured through intensity by its low
					// byte: white 0xFFFFFFFF gives entry 255 and black 0xFF000000 gives entry 0.
					if (!swap) {
						for (i = 0; i < outWidth; i++)
							row[i] = intensity[(row[i] & 0xFF)];
					}
					// idx counts the bitmap rows written so far.
					bitmap.setPixels(row, 0, outWidth, 0, idx++, outWidth, 1);
				} else {
					// Each input byte covers four 2-pixel cells; a marked bit adds 64 or 63, so
					// one full row of a cell adds 127 and a full 2x2 block 254.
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
						// val moves to the next cell after the bits that end one, and a byte with
						// no marked bits moves val by 2 in phase 0 and by 3 in phases 1 and 2, the
						// same steps the bit path makes. Each marked bit adds 28, so a full 3x3
						// block sums to 252.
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
						// Each byte is two 4-pixel cells; three bits add 16 and the fourth 15, so
						// one row adds 63 per cell and four rows 252.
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
					// After the last row of a block the coverage is mapped through intensity,
					// written as one output row, and wide is cleared for the next block.
					if (y % ptnY == ptnY - 1) {
						for (i = 0; i < outWidth; i++)
							row[i] = intensity[(wide[i])];
						bitmap.setPixels(row, 0, outWidth, 0, idx++, outWidth, 1);
						Arrays.fill(wide, 0);
					}
				}
				// Progress is sent every eighth row against the real height, even while padding
				// rows are handled.
				if (y % 8 == 0) {
					progress = reportProgress(pdfviewer, y, height, progress, startProgress, progressSpan);
					if (pdfviewer != null && pdfviewer.pdfCancelled()) {
						bitmap.recycle();
						bitmap = null;
						break;
					}
				}
			}
			// The stream is finished after the loop, whether it completed or was cancelled.
			stm.finish();
			if (bitmap != null) {
				// The display width is imgWidth / ptnX rounded up and the display height quality /
				// ptnX, at least 1.
				int scaledWidth = (int) Math.ceil((float) imgWidth / ptnX);
				int force = quality / ptnX;
				return new RenderedImage(bitmap, Bitmap.CompressFormat.PNG, 80,
				  outWidth, h, scaledWidth, Math.max(force, 1), true);
			}
		} catch (IllegalArgumentException e) {
		} catch (IOException e) {
		} catch (OutOfMemoryError e) {
		}
		// Invalid sizes, read errors, running out of memory and cancellation all end here with
		// null.
		return null;
	}


    /**
     * Encodes the image data as a PNG, with a color table when the image
     * has a single component, and returns it as a RenderedImage.
     */
    private RenderedImage encodeIndexedImage(int targetSampleWidth, int targetSampleSource) {

        // bits per component
        int bpc = colorSpace.bitsPerComponent;
        // number of components
        int comp = colorSpace.numComponents;
        // Reads every byte of the source's parent stream and hands them to PngWriter as image data
        // at the source bit depth, with a palette for one-component images. toBitmap chooses this
        // only for predictor 10 or higher, at most three components, and a bit depth equal to the
        // predictor's.
        PdfStream in = source.getParentStream();
        byte[] data;
        byte[] palette;
        try {

            // read the data
            if (in instanceof RandomAccessStream raf) {
                // A random-access parent is rewound and read in one call; a byte-array parent
                // gives its array directly; anything else is copied byte by byte.
                raf.reset();
                data = raf.readAllBytes();
                raf.finish();
            }
            else if (in instanceof ByteArrayStream bas) {
                data = bas.getBytes();
            }
            else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.reset();
                int b;
                // read returns -1 at the end of the stream, which ends the copy.
                while ((b = in.read()) != -1) {
                    out.write((byte) b);
                }
                in.finish();
                data = out.toByteArray();
            }

            // if the image has only 1 component,
            // we can get the palette table, otherwise don't.
            if (comp == 1) {

                // The palette size follows the bit depth: 256 entries by default, 16 at 4 bits, 2
                // at 1 bit.
                int colorSpaceSize = 256;
                if (bpc == 4) {
                    colorSpaceSize = 16;
                }
                else if (bpc == 1) {
                    colorSpaceSize = 2;
                }

                boolean isColorSpace = colorSpace.space instanceof IndexedColorSpace;
                // if it is indexed color space, get its max value (at most 255)
                if (isColorSpace) {
                    // For an indexed space hival, the absolute value of the first decode scale, is
                    // clamped to 255 so the palette never exceeds 256 entries.
                    int hival = Math.abs((int) colorSpace.decodeScales[0]);
                    if (hival < 0 || hival > 255) {
                        hival = 255;
                    }
                    colorSpaceSize = hival + 1;
                }
                // color table size is colorSpaceSize * 3
                palette = new byte[colorSpaceSize * 3];
                // one-byte index used for the color lookup
                byte[] buf = new byte[1];
                int rgbIndex = 0;
                for (int i = 0; i < colorSpaceSize; i++) {
                    buf[0] = (byte) i;
                    RgbColor rgb = colorSpace.toRgb(buf);
                    // Palette bytes here come from ColorConverter.toComponent, where the other
                    // lookup builders in this class use toByte.
                    palette[rgbIndex] = (byte) (ColorConverter.toComponent(rgb.red) & 255);
                    palette[rgbIndex + 1] = (byte) (ColorConverter.toComponent(rgb.green) & 255);
                    palette[rgbIndex + 2] = (byte) (ColorConverter.toComponent(rgb.blue) & 255);
                    rgbIndex += 3;
                }
            }
            else {
                palette = null;
            }

            // encode our image as PNG
            RenderedImage renderedImage = null;
            // PngWriter gets the source bit depth and component count, so the rows are passed on
            // at their own depth.
            PngWriter pngWriter = new PngWriter(width, height, bpc, comp);
            // The output buffer starts at the input size plus 1024 bytes for the PNG headers and
            // chunks.
            ByteArrayOutputStream png = new ByteArrayOutputStream(data.length + 1024);
            pngWriter.writePng(new DataOutputStream(png), data, data.length, true, palette, null, false, false);
            byte[] pngBytes = png.toByteArray();

            // return something useful
            if (pngBytes != null) {
                // The PNG keeps the source size and carries the caller's two values as its display
                // size.
                renderedImage = new RenderedImage(pngBytes, width, height, targetSampleWidth, targetSampleSource, true);
            }
            return renderedImage;
        }
        catch (IOException | OutOfMemoryError e) {
            // the image could not be read or encoded
        }
        // Read or encoding errors and running out of memory give null.
        return null;
    }

    /**
     * Decodes Flate image data with on-the-fly subsampling.
     *
     * <p>Every {@code imageScale}-th row and column is sampled, where
     * {@code imageScale} is the larger of {@code reqW} and {@code reqH}.
     * The four components of a sample are converted from CMYK to RGB; when a
     * color-key mask is set, samples inside all four ranges become transparent.
     *
     * @param previewListener progress listener for preview/loading indicators, may be null
     * @param reqW            horizontal sample size
     * @param reqH            vertical sample size
     * @param sampleSource    passed on to the progress report
     * @param sampleDest      passed on to the progress report
     */
    private RenderedImage decodeScaled(PdfProgressListener previewListener, int reqW, int reqH,
            int sampleSource, int sampleDest) {

        int bitsPerComponent = colorSpace.bitsPerComponent;
        int components = colorSpace.numComponents;
        FlateStream flate = (FlateStream) source;
        int colors = flate.colors;

        // get the row data
        int rowLength = width * components * bitsPerComponent;
        // Bytes per unpredicted row, rounded up: width 10, 4 components, 8 bits gives 40.
        int rowSize = (rowLength + 7) / 8;
        try {
            // Below predictor 10 rows are unpacked as 8-bit samples; from 10 up the stream's own
            // bits per component choose the unpacking.
            int sampleBits = flate.predictor < 10 ? 8 : flate.bitsPerComponent;
            // predictorRowBytes, maxCols and maxColIndex all come from the stream's colors value
            // and set where filter bytes fall in the PNG-predicted rows.
            int predictorRowBytes = (colors * sampleBits + 1) / 2;
            int maxCols = (colors + 1) / 2;
            int maxColIndex = maxCols + 1;
            flate.reset();

            // The larger requested factor is used for both axes, and sizes round up: width 10 with
            // factor 3 gives 4 columns.
            int imageScale = Math.max(reqW, reqH);
            int scaledWidth = (width + imageScale - 1) / imageScale;
            int scaledHeight = (height + imageScale - 1) / imageScale;
            int[] blockM = new int[scaledWidth];

            int progressCount = 0;

            Bitmap bitmap;
            // color-key ranges of the four components
            int maskR1 = 0;
            int maskR2 = 0;

            int maskG1 = 0;
            int maskG2 = 0;

            int maskB1 = 0;
            int maskB2 = 0;

            int maskA1 = 0;
            int maskA2 = 0;
            // Key ranges switch the bitmap to ARGB_4444 so matched pixels can be transparent;
            // entries 0 to 7 are low and high pairs for the four components.
            if (palette == null) {
                bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.RGB_565);
            }
            else {
                bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_4444);
                // get the mask
                maskR1 = palette[0];
                maskR2 = palette[1];

                maskG1 = palette[2];
                maskG2 = palette[3];

                maskB1 = palette[4];
                maskB2 = palette[5];

                maskA1 = palette[6];
                maskA2 = palette[7];
            }

            byte[] row16 = new byte[rowSize + 16];

            // bytes skipped between two sampled pixels
            int scaleStep = components * (imageScale - 1);
            // state of the packed 1-bit predictor rows, carried from row to row
            int packedLimit = maxColIndex;
            // run0 to run3 and packedLimit are declared outside the row loop because the packed
            // 1-bit path carries them from one source row to the next.
            int run0 = 0;
            int run1 = 0;
            int run2 = 0;
            int run3 = 0;
            int outputRow = 0;
            // Every source row is read to keep the stream aligned; only rows where y is a multiple
            // of imageScale produce output.
            for (int y = 0; y < this.height; y++) {

                // reset
                Arrays.fill(blockM, 0);
                // get the bits
                if (palette == null) {
                    // Predictor
                    int p = flate.predictor;
                    // there is no predictor
                    if (p < 2) {
                        // Unpredicted rows hold four bytes per pixel; j jumps over the dropped
                        // pixels with scaleStep, e.g. 8 bytes for factor 3.
                        flate.readBytes(row16, 0, rowSize);
                        if (y % imageScale == 0) {
                            int j = 0;
                            for (int col = 0; col < scaledWidth; col++) {
                                int u3 = row16[j + 3] & 0xFF;

                                // process the image
                                int c = 255 - (row16[j] & 0xFF) - u3;
                                // Each channel is 255 minus its ink minus black, added only when
                                // positive. Example: C 0, M 128, Y 255, K 0 gives 0xFFFF7F00.
                                int color = c > 0 ? 0xff000000 + (c << 16) : 0xff000000;
                                c = 255 - (row16[j + 1] & 0xFF) - u3;
                                if (c > 0) {
                                    color += c << 8;
                                }
                                c = 255 - (row16[j + 2] & 0xFF) - u3;
                                if (c > 0) {
                                    color += c;
                                }
                                blockM[col] = color;
                                j += 4;
                                j += scaleStep;
                            }
                        }
                    }
                    // TIFF
                    else if (p == 2) {
                        flate.readBytes(row16, 0, rowSize);
                        // components accumulate along the row
                        if (y % imageScale == 0) {
                            // The bytes are differences that add up along the row in four-byte
                            // groups; i adds every group up to s, so a kept pixel's sums include
                            // all dropped pixels before it. Example factor 3: the first pass adds
                            // pixel 0, the next adds pixels 1 to 3.
                            int s = 0;
                            int i = 0;
                            int u0 = 0;
                            int u1 = 0;
                            int u2 = 0;
                            int u3 = 0;
                            for (int col = 0; col < scaledWidth; col++) {
                                while (i <= s) {
                                    u0 += row16[i];
                                    u1 += row16[i + 1];
                                    u2 += row16[i + 2];
                                    u3 += row16[i + 3];
                                    i += 4;
                                }
                                int black = u3 & 0xFF;

                                // process the image
                                int k = 255 - (u0 & 0xFF) - black;
                                int color = k > 0 ? 0xff000000 + (k << 16) : 0xff000000;
                                k = 255 - (u1 & 0xFF) - black;
                                if (k > 0) {
                                    color += k << 8;
                                }
                                k = 255 - (u2 & 0xFF) - black;
                                if (k > 0) {
                                    color += k;
                                }
                                blockM[col] = color;

                                s = i + scaleStep;
                            }
                        }
                    }
                    // PNG predictors: rows start with a filter-type byte
                    else {
                        // The bytes read per row depend on the sample size: the row plus one
                        // filter byte at 8 bits, plus two at 4 bits, and at 1 bit a size from
                        // colors rounded up to a multiple of 8 bytes.
                        int readSize = rowSize + 1;
                        if (sampleBits == 4) {
                            readSize = rowSize + 2;
                        }
                        else if (sampleBits == 1) {
                            readSize = ((colors * 4 + 7) / 8 + 1) * 8;
                        }
                        // For 1-bit samples with an odd colors value, rows of maxColIndex bytes
                        // are read as the walk needs them, and the four running sums and
                        // packedLimit carry across those reads; each read moves packedLimit back
                        // by maxCols so it stays relative to the new row.
                        if (sampleBits == 1 && colors % 2 == 1) {
                            boolean sampled = y % imageScale == 0;
                            int pos = packedLimit;
                            int k = 0;
                            for (int col = 0; col < scaledWidth; col++) {
                                while (pos <= packedLimit) {
                                    int next;
                                    // pos equal to maxColIndex means the current short row is used
                                    // up; after the read, byte 1 restarts that sum and the walk
                                    // resumes at byte 2.
                                    if (pos == maxColIndex) {
                                        flate.readBytes(row16, 0, maxColIndex);
                                        packedLimit -= maxCols;
                                        run0 = row16[1];
                                        next = 2;
                                    }
                                    else {
                                        next = pos + 1;
                                        run0 = run3 + row16[pos];
                                    }
                                    if (next == maxColIndex) {
                                        flate.readBytes(row16, 0, maxColIndex);
                                        packedLimit -= maxCols;
                                        run1 = row16[1];
                                        next = 2;
                                    }
                                    else {
                                        run1 = row16[next] + run0;
                                        next++;
                                    }
                                    if (next == maxColIndex) {
                                        flate.readBytes(row16, 0, maxColIndex);
                                        packedLimit -= maxCols;
                                        run2 = row16[1];
                                        pos = 2;
                                    }
                                    else {
                                        run2 = row16[next] + run1;
                                        pos = next + 1;
                                    }
                                    if (pos == maxColIndex) {
                                        flate.readBytes(row16, 0, maxColIndex);
                                        packedLimit -= maxCols;
                                        run3 = row16[1];
                                        pos = 2;
                                        continue;
                                    }
                                    run3 = row16[pos] + run2;
                                    pos++;
                                }
                                // Every source row is walked to keep the sums in step, but only
                                // kept rows store colours.
                                if (sampled) {
                                    int black = run3 & 0xff;
                                    int c = 255 - (run0 & 0xff) - black;
                                    int color = c > 0 ? 0xff000000 + (c << 16) : 0xff000000;
                                    c = 255 - (run1 & 0xff) - black;
                                    if (c > 0) {
                                        color += c << 8;
                                    }
                                    c = 255 - (run2 & 0xff) - black;
                                    if (c > 0) {
                                        color += c;
                                    }
                                    blockM[k] = color;
                                    k++;
                                }
                                // packedLimit is set past the dropped pixels for the next kept
                                // one, and after the row it is left at pos so the next row
                                // continues from there.
                                packedLimit = pos + scaleStep;
                            }
                            packedLimit = pos;
                        }
                        else {
                            flate.readBytes(row16, 0, readSize);
                            if (y % imageScale == 0) {
                                // nextFilter marks where the next filter byte sits; in the 4-bit
                                // and 1-bit walks a sum that reaches it restarts from the
                                // following byte instead of adding, and pos jumps over the filter
                                // byte.
                                int nextFilter = predictorRowBytes + 1;
                                int pos = 1;
                                int limit = 1;
                                int u0 = 0;
                                int u1 = 0;
                                int u2 = 0;
                                int u3 = 0;
                                for (int col = 0; col < scaledWidth; col++) {
                                    // 8-bit rows add four bytes per pixel from index 1, past the
                                    // filter byte, with no further filter bytes inside the row.
                                    if (sampleBits == 8) {
                                        while (pos <= limit) {
                                            u0 += row16[pos];
                                            u1 += row16[pos + 1];
                                            u2 += row16[pos + 2];
                                            u3 += row16[pos + 3];
                                            pos += 4;
                                        }
                                    }
                                    else if (sampleBits == 4) {
                                        while (pos <= limit) {
                                            if (pos == nextFilter) {
                                                pos++;
                                                nextFilter = pos + predictorRowBytes;
                                                u2 = 0;
                                                u3 = 0;
                                            }
                                            u0 = u2 + row16[pos];
                                            u1 = u3 + row16[pos + 1];
                                            if (pos + 2 == nextFilter) {
                                                nextFilter = pos + 3 + predictorRowBytes;
                                                u2 = row16[pos + 3];
                                                u3 = row16[pos + 4];
                                                pos += 5;
                                            }
                                            else {
                                                u2 = row16[pos + 2] + u0;
                                                u3 = u1 + row16[pos + 3];
                                                pos += 4;
                                            }
                                        }
                                    }
                                    else {
                                        while (pos <= limit) {
                                            if (pos == nextFilter) {
                                                nextFilter = pos + 1 + predictorRowBytes;
                                                u0 = row16[pos + 1];
                                                pos += 2;
                                            }
                                            else {
                                                u0 = u3 + row16[pos];
                                                pos++;
                                            }
                                            if (pos == nextFilter) {
                                                u1 = row16[pos + 1];
                                                nextFilter = pos + 1 + predictorRowBytes;
                                                pos += 2;
                                            }
                                            else {
                                                u1 = row16[pos] + u0;
                                                pos++;
                                            }
                                            if (pos == nextFilter) {
                                                u2 = row16[pos + 1];
                                                nextFilter = pos + 1 + predictorRowBytes;
                                                pos += 2;
                                            }
                                            else {
                                                u2 = u1 + row16[pos];
                                                pos++;
                                            }
                                            if (pos == nextFilter) {
                                                u3 = row16[pos + 1];
                                                nextFilter = pos + 1 + predictorRowBytes;
                                                pos += 2;
                                                continue;
                                            }
                                            u3 = row16[pos] + u2;
                                            pos++;
                                        }
                                    }
                                    int black = u3 & 0xff;
                                    int c = 255 - (u0 & 0xff) - black;
                                    int color = c > 0 ? 0xff000000 + (c << 16) : 0xff000000;
                                    c = 255 - (u1 & 0xff) - black;
                                    if (c > 0) {
                                        color += c << 8;
                                    }
                                    c = 255 - (u2 & 0xff) - black;
                                    if (c > 0) {
                                        color += c;
                                    }
                                    blockM[col] = color;
                                    // The next kept pixel lies scaleStep bytes beyond the current
                                    // position.
                                    limit = pos + scaleStep;
                                }
                            }
                        }
                    }
                }
                else {
                    // Predictor
                    int p = flate.predictor;
                    // there is no predictor
                    if (p < 2) {
                        flate.readBytes(row16, 0, rowSize);
                        if (y % imageScale == 0) {
                            int j = 0;
                            for (int col = 0; col < scaledWidth; col++) {
                                int u0 = row16[j] & 0xFF;
                                int u1 = row16[j + 1] & 0xFF;
                                int u2 = row16[j + 2] & 0xFF;
                                int u3 = row16[j + 3] & 0xFF;

                                // process the image
                                int c = 255 - u0 - u3;
                                // Same CMYK subtraction as above; the key test then uses the raw
                                // bytes, not the converted colour.
                                int color = c > 0 ? 0xff000000 + (c << 16) : 0xff000000;
                                c = 255 - u1 - u3;
                                if (c > 0) {
                                    color += c << 8;
                                }
                                c = 255 - u2 - u3;
                                if (c > 0) {
                                    color += c;
                                }

                                // apply mask
                                if (u0 >= maskR1 && u0 <= maskR2
                                        && u1 >= maskG1 && u1 <= maskG2
                                        && u2 >= maskB1 && u2 <= maskB2
                                        && u3 >= maskA1 && u3 <= maskA2) {
                                    // Clearing the alpha byte makes the pixel transparent.
                                    // Example: ranges of 0 to 10 on all four components make a
                                    // pixel of 5, 5, 5, 5 transparent.
                                    color &= 0x00ffffff;
                                }
                                blockM[col] = color;
                                j += 4;
                                j += scaleStep;
                            }
                        }
                    }
                    // TIFF
                    else if (p == 2) {
                        flate.readBytes(row16, 0, rowSize);
                        // components accumulate along the row
                        if (y % imageScale == 0) {
                            // Same running sums as the unkeyed TIFF case, taken as unsigned bytes
                            // before the conversion and the key test.
                            int s = 0;
                            int i = 0;
                            int sum0 = 0;
                            int sum1 = 0;
                            int sum2 = 0;
                            int sum3 = 0;
                            for (int col = 0; col < scaledWidth; col++) {
                                while (i <= s) {
                                    sum0 += row16[i];
                                    sum1 += row16[i + 1];
                                    sum2 += row16[i + 2];
                                    sum3 += row16[i + 3];
                                    i += 4;
                                }

                                // 8-bit unsigned
                                int u0 = sum0 & 0xFF;
                                int u1 = sum1 & 0xFF;
                                int u2 = sum2 & 0xFF;
                                int u3 = sum3 & 0xFF;

                                // process the image
                                int k = 255 - u0 - u3;
                                int color = k > 0 ? 0xff000000 + (k << 16) : 0xff000000;
                                k = 255 - u1 - u3;
                                if (k > 0) {
                                    color += k << 8;
                                }
                                k = 255 - u2 - u3;
                                if (k > 0) {
                                    color += k;
                                }
                                // apply mask
                                if (u0 >= maskR1 && u0 <= maskR2
                                        && u1 >= maskG1 && u1 <= maskG2
                                        && u2 >= maskB1 && u2 <= maskB2
                                        && u3 >= maskA1 && u3 <= maskA2) {
                                    color &= 0x00ffffff;
                                }
                                blockM[col] = color;
                                s = i + scaleStep;
                            }
                        }
                    }
                    // other predictors are not decoded for masked images; the row stays empty
                }

                if (y % imageScale == 0) {
                    // Kept rows are written even when no branch filled them; blockM is cleared at
                    // the top of each row, so such a row is all zeros, fully transparent in
                    // ARGB_4444.
                    bitmap.setPixels(blockM, 0, scaledWidth, 0, outputRow, scaledWidth, 1);
                    outputRow++;
                }

                // report progress every eight rows and stop when cancelled
                if (y % 8 != 0) {
                    continue;
                }
                // Progress and cancellation are checked every eighth source row.
                progressCount = reportProgress(previewListener, y, this.height, progressCount, sampleSource, sampleDest);
                if (previewListener != null && previewListener.pdfCancelled()) {
                    bitmap.recycle();
                    bitmap = null;
                    break;
                }
            }

            // close and return
            flate.finish();

            if (bitmap != null) {
                // Display size: reqW divided by the factor and rounded up, reqH divided and
                // rounded down but at least 1.
                int scaledReqW = (int) Math.ceil((float) reqW / imageScale);
                int scaledReqH = Math.max(reqH / imageScale, 1);
                return new RenderedImage(bitmap, Bitmap.CompressFormat.PNG, 80, scaledWidth, scaledHeight, scaledReqW,
                        scaledReqH, true);
            }
        }
        catch (IllegalArgumentException | ArrayIndexOutOfBoundsException | OutOfMemoryError | IOException e) {
            // the image could not be decoded
        }
        // Invalid sizes, index errors from the sampling walks, running out of memory and read
        // errors give null.
        return null;
    }


    /**
     * Chooses a decoder for Flate data: 1-bit gray goes to renderBitmap, four components to
     * decodeRgb565 at 1 bit or decodeScaled otherwise, plain 8-bit gray or RGB to
     * createCompressedTile, and component counts other than 1, 3 and 4 to createBitmapTile. The
     * remaining one-component 8-, 4- and 2-bit images and 8-bit RGB are decoded below straight
     * into a bitmap; other cases leave the bitmap null and return null.
     */
    private RenderedImage decodeBitmap(PdfProgressListener pdfProgressListener, int outputWidth, int outputHeight, int tileWidth, int tileHeight, int downScale, int s)
    {
        FlateStream fs11;
        byte[] buf;
        byte[] buf_small;
        byte[] twoBits;
        byte[] bytes;
        int[] scanLine;

        int bpc = this.colorSpace.bitsPerComponent;
        int numColors = this.colorSpace.numComponents;
        ColorSpace colorSpace = this.colorSpace.space;

        int percentage = 0;

        if (bpc == 1 && numColors == 1)
        {
            return renderBitmap(pdfProgressListener, outputWidth, outputHeight, tileWidth, tileHeight, downScale, s);
        }

        if (numColors == 4)
        {
            if (bpc == 1)
            {
                return decodeRgb565(pdfProgressListener, tileWidth, tileHeight, downScale, s);
            }

            return decodeScaled(pdfProgressListener, tileWidth, tileHeight, downScale, s);
        }

        if (numColors == 1 || numColors == 3)
        {
            // The compressed PNG path also needs no key ranges, 8 bits, a columns value other than
            // 2, and a colour-space type code of 2 for three components or 0 for one.
            if (this.palette == null && bpc == 8 && ((FlateStream) this.source).columns != 2
                    && (numColors == 3 && colorSpace.getColorSpaceType() == 2 || numColors == 1 && colorSpace.getColorSpaceType() == 0))
            {
                return createCompressedTile(tileWidth, tileHeight);
            }
        }
        else
        {
            return createBitmapTile(pdfProgressListener, tileWidth, tileHeight, downScale, s);
        }

        // decode directly to a Bitmap
        int scanLineWidth = this.width;
        // Bytes per packed source row, rounded up.
        int bufferSize = (scanLineWidth * numColors * bpc + 7) / 8;
        int scanHeight = this.height;
        int sampleStep;
        Bitmap bitmap = null;

        try
        {
            fs11 = (FlateStream) this.source;
            fs11.reset();

            // The larger of the two requested factors is used for both axes.
            sampleStep = Math.max(tileWidth, tileHeight);

            if (numColors == 1)
            {
                int start = 0;
                // The lookup has one slot per possible sample value; an indexed space converts
                // only hival + 1 of them, never fewer than 0.
                int max = 1 << bpc;

                // one entry for every value a sample can hold
                int[] toARGB = new int[max];

                if (this.colorSpace.space instanceof IndexedColorSpace)
                {
                    int entries = Math.abs((int) this.colorSpace.decodeScales[0]) + 1;
                    max = Math.max(0, Math.min(max, entries));
                }
                byte[] one = new byte[1];

                for (start = 0; start < max; start++)
                {
                    one[0] = (byte) start;
                    RgbColor dummyColor = this.colorSpace.toRgb(one);

                    int red = ColorConverter.toComponent(dummyColor.red);
                    int green = ColorConverter.toComponent(dummyColor.green);
                    int blue = ColorConverter.toComponent(dummyColor.blue);

                    int[] mask = this.palette;

                    // With key ranges, indexes from palette[0] to palette[1] are skipped, leaving
                    // their entry 0, which is fully transparent in the ARGB_4444 bitmap.
                    if (mask != null && start >= mask[0] && start <= mask[1])
                    {
                        // leave the entry transparent
                        continue;
                    }

                    // Entries are opaque 0xFFRRGGBB; 255 & 0xff is the full alpha byte.
                    toARGB[start] = ((255 & 0xff) << 24) + ((red & 0xff) << 16) +
                        ((green & 0xff) << 8) + (blue & 0xff);
                }

                //---------------------------------------------------------------------------
                // create a Bitmap and decode the image directly to it
                if (bpc == 8)
                {
                    // Output size rounds up, as in the other decoders.
                    scanLineWidth = (this.width + sampleStep - 1) / sampleStep;
                    scanHeight = (this.height + sampleStep - 1) / sampleStep;
                    scanLine = new int[scanLineWidth];

                    bitmap = Bitmap.createBitmap(scanLineWidth, scanHeight,
                            this.palette == null ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_4444);

                    // padded beyond one scanline
                    buf = new byte[bufferSize + 32];

                    // imageY counts bitmap rows written; imageY2 counts source rows read.
                    int imageY = 0;

                    // read 1 image scanline at a time
                    for (int imageY2 = 0; imageY2 < this.height; imageY2++)
                    {
                        fs11.readBytes(buf, 0, bufferSize);

                        if (imageY2 % sampleStep == 0) // new row
                        {
                            // With columns 2 the bytes are differences, so every byte between kept
                            // pixels is added; scanY2 is the last byte to add for the next kept
                            // pixel. Example step 2: pixel 1 adds bytes 1 and 2 to reach source
                            // pixel 2, pixel 2 adds bytes 3 and 4.
                            if (fs11.columns == 2) // samples are stored as differences, add them up
                            {
                                int data = buf[0];

                                scanLine[0] = toARGB[(data & 0xff)];

                                // set pointer row to next 'true' pixel
                                int scanY2 = sampleStep;
                                int index = 1;
                                int scanY = 1;

                                while (index < scanLineWidth)
                                {
                                    // walk scanline adding in samples as we go
                                    while (scanY <= scanY2)
                                    {
                                        data = data + buf[scanY];
                                        scanY++;
                                    }

                                    // add pixel
                                    scanLine[index] = toARGB[(data & 0xff)];

                                    // set pointer row to next 'true' pixel
                                    scanY2 = scanY + sampleStep - 1;
                                    index++;
                                }
                            }
                            else // more general case
                            {
                                // Without differences each kept pixel is one byte, every
                                // sampleStep bytes apart.
                                int index = 0;
                                int scanY = 0;

                                while (index < scanLineWidth)
                                {
                                    // add pixel
                                    scanLine[index] = toARGB[buf[scanY] & 0xff];

                                    // update pointer row to next 'true' pixel
                                    scanY += sampleStep;
                                    index++;
                                }
                            }

                            // add scanrow to image
                            bitmap.setPixels(scanLine, 0, scanLineWidth, 0, imageY, scanLineWidth, 1);
                            imageY++;
                        }

                        int progress = imageY2 % 8;

                        // Progress and cancellation are checked every eighth source row.
                        if (progress == 0)
                        {
                            percentage = reportProgress(pdfProgressListener, imageY2, this.height, percentage, downScale, s);

                            if (pdfProgressListener != null && pdfProgressListener.pdfCancelled())
                            {
                                bitmap.recycle();
                                bitmap = null;
                                break;
                            }
                        }
                    }
                }

                //---------------------------------------------------------------------------
                // need to pack the bits differently
                else if (bpc == 4)
                {
                    scanLineWidth = (this.width + sampleStep - 1) / sampleStep;
                    scanHeight = (this.height + sampleStep - 1) / sampleStep;
                    scanLine = new int[scanLineWidth];

                    bitmap = Bitmap.createBitmap(scanLineWidth, scanHeight,
                            this.palette == null ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_4444);

                    // padded beyond one scanline
                    buf_small = new byte[bufferSize + 32];

                    int index2 = 0;

                    for (int imageY2 = 0; imageY2 < this.height; imageY2++)
                    {
                        fs11.readBytes(buf_small, 0, bufferSize);

                        if (imageY2 % sampleStep == 0) // new row
                        {
                            int index = 0;
                            // Same nibble walk as in createBitmapTile: high 1 means the next pixel
                            // is the high nibble of a new byte, and dropped pixels step the same
                            // state.
                            int high = 1;
                            int c = 0;
                            byte b = 0;

                            for (int n = 0; n < scanLineWidth; n++)
                            {
                                if (high == 1)
                                {
                                    b = buf_small[c];
                                    scanLine[index] = toARGB[(b >>> 4) & 0xf];
                                    index++;
                                    c++;
                                    high = 0;
                                }
                                else
                                {
                                    scanLine[index] = toARGB[b & 0xf];
                                    index++;
                                    high = 1;
                                }

                                // update pointer which skips over intermediate samples
                                for (int k = sampleStep - 1; k > 0; k--)
                                {
                                    if (high == 1)
                                    {
                                        b = buf_small[c];
                                        c++;
                                    }

                                    high ^= 1;
                                }
                            }

                            // add scanrow to image
                            bitmap.setPixels(scanLine, 0, scanLineWidth, 0, index2, scanLineWidth, 1);
                            index2++;
                        }

                        int value = imageY2 % 8;

                        if (value == 0)
                        {
                            percentage = reportProgress(pdfProgressListener, imageY2, this.height, percentage, downScale, s);

                            if (pdfProgressListener != null && pdfProgressListener.pdfCancelled())
                            {
                                bitmap.recycle();
                                bitmap = null;
                                break;
                            }
                        }
                    }
                }

                else if (bpc == 2) // need to pack the bits differently
                {
                    scanLineWidth = (this.width + sampleStep - 1) / sampleStep;
                    scanHeight = (this.height + sampleStep - 1) / sampleStep;
                    scanLine = new int[scanLineWidth];

                    bitmap = Bitmap.createBitmap(scanLineWidth, scanHeight,
                            this.palette == null ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_4444);

                    // padded beyond one scanline
                    twoBits = new byte[bufferSize + 32];

                    int index2 = 0;

                    for (int imageY2 = 0; imageY2 < this.height; imageY2++)
                    {
                        fs11.readBytes(twoBits, 0, bufferSize);

                        if (imageY2 % sampleStep == 0) // new row
                        {
                            int index = 0;
                            int index3 = 0;
                            // phase says which 2-bit field comes next, 0 loading a new byte;
                            // dropped pixels advance it modulo 4 and load a byte when they pass
                            // phase 0.
                            int phase = 0;
                            byte b = 0;

                            for (int n = 0; n < scanLineWidth; n++)
                            {
                                if (phase == 0) // need a new byte load
                                {
                                    b = twoBits[index3];
                                    scanLine[index] = toARGB[(b >>> 6) & 3];
                                    phase++;
                                    index++;
                                    index3++;
                                }
                                else if (phase == 1)
                                {
                                    scanLine[index] = toARGB[(b >>> 4) & 3];
                                    phase++;
                                    index++;
                                }
                                else if (phase == 2)
                                {
                                    scanLine[index] = toARGB[(b >>> 2) & 3];
                                    phase++;
                                    index++;
                                }
                                else
                                {
                                    scanLine[index] = toARGB[b & 3];
                                    phase = 0;
                                    index++;
                                }

                                // update pointer which skips over intermediate samples
                                for (int k = sampleStep - 1; k > 0; k--)
                                {
                                    if (phase == 0)
                                    {
                                        b = twoBits[index3];
                                        index3++;
                                    }

                                    phase++;
                                    phase &= 3;
                                }
                            }

                            // add scanrow to image
                            bitmap.setPixels(scanLine, 0, scanLineWidth, 0, index2, scanLineWidth, 1);
                            index2++;
                        }

                        int value = imageY2 % 8;

                        if (value == 0) // update indicator every 8 rows
                        {
                            percentage = reportProgress(pdfProgressListener, imageY2, this.height, percentage, downScale, s);

                            if (pdfProgressListener != null && pdfProgressListener.pdfCancelled())
                            {
                                bitmap.recycle();
                                bitmap = null;
                                break;
                            }
                        }
                    }
                }
            }

            //---------------------------------------------------------------------------
            // 8 bit RGB samples
            else if (numColors == 3 && bpc == 8)
            {
                // RGB path: three bytes per pixel, with byteSkip bytes of dropped pixels between
                // kept ones, e.g. 3 * 2 = 6 for a factor of 3.
                int skip = sampleStep - 1;
                scanLineWidth = (this.width + skip) / sampleStep;
                scanHeight = (this.height + skip) / sampleStep;
                scanLine = new int[scanLineWidth];

                int redMin = 0;
                int redMax = 0;
                int greenMin = 0;
                int greenMax = 0;
                int blueMin = 0;
                int blueMax = 0;

                if (this.palette == null)
                {
                    bitmap = Bitmap.createBitmap(scanLineWidth, scanHeight, Bitmap.Config.RGB_565);
                }
                else
                {
                    // Key ranges switch to ARGB_4444 so matched pixels can be transparent; entries
                    // 0 to 5 are low and high pairs for red, green and blue.
                    bitmap = Bitmap.createBitmap(scanLineWidth, scanHeight, Bitmap.Config.ARGB_4444);
                    int[] mask = this.palette;
                    redMin = mask[0];
                    redMax = mask[1];
                    greenMin = mask[2];
                    greenMax = mask[3];
                    blueMin = mask[4];
                    blueMax = mask[5];
                }

                // colors over an inverted base space are negated
                boolean invert = colorSpace instanceof DerivedColorSpace
                        && ((DerivedColorSpace) colorSpace).base instanceof InvertedColorSpace;

                bytes = new byte[bufferSize];
                int byteSkip = skip * numColors;
                int imageY = 0;

                for (int imageY2 = 0; imageY2 < this.height; imageY2++)
                {
                    // The row is cleared first, so a columns value above 2 writes an all-zero row.
                    Arrays.fill(scanLine, 0);
                    fs11.readBytes(bytes, 0, bufferSize);

                    boolean newRow = imageY2 % sampleStep == 0;

                    if (newRow)
                    {
                        if (this.palette == null)
                        {
                            int columns = fs11.columns;

                            if (columns < 2)
                            {
                                int pos = 0;

                                for (int index = 0; index < scanLineWidth; index++)
                                {
                                    // Bytes are packed as opaque 0xFFRRGGBB; the masks drop the
                                    // sign extension of the signed bytes.
                                    int pixel = bytes[pos + 2] & 0xff
                                            | (bytes[pos] << 16 & 0xff0000 | 0xff000000 | bytes[pos + 1] << 8 & 0xff00);

                                    if (invert)
                                    {
                                        // XOR with 0xffffff inverts the three channels and leaves
                                        // alpha opaque.
                                        pixel ^= 0xffffff;
                                    }

                                    scanLine[index] = pixel;
                                    pos += 3;
                                    pos += byteSkip;
                                }
                            }
                            else if (columns == 2) // samples are stored as differences, add them up
                            {
                                // Differences add up along the row: pos adds every pixel up to
                                // limit, so each kept pixel includes the dropped ones before it,
                                // and limit then moves byteSkip past the new position.
                                int pos = 0;
                                int limit = 0;
                                int red = 0;
                                int green = 0;
                                int blue = 0;

                                for (int index = 0; index < scanLineWidth; index++)
                                {
                                    for (; pos <= limit; pos += 3)
                                    {
                                        red += bytes[pos];
                                        green += bytes[pos + 1];
                                        blue += bytes[pos + 2];
                                    }

                                    int pixel = blue & 0xff | (red << 16 & 0xff0000 | 0xff000000 | green << 8 & 0xff00);

                                    if (invert)
                                    {
                                        pixel ^= 0xffffff;
                                    }

                                    scanLine[index] = pixel;
                                    limit = pos + byteSkip;
                                }
                            }
                        }
                        else
                        {
                            int columns = fs11.columns;

                            if (columns < 2)
                            {
                                int pos = 0;

                                for (int index = 0; index < scanLineWidth; index++)
                                {
                                    int red = bytes[pos] & 0xff;
                                    int green = bytes[pos + 1] & 0xff;
                                    int blue = bytes[pos + 2] & 0xff;
                                    int pixel = red << 16 & 0xff0000 | 0xff000000 | green << 8 & 0xff00 | blue;

                                    // samples inside the mask ranges become transparent
                                    if (red >= redMin && red <= redMax && green >= greenMin && green <= greenMax
                                            && blue >= blueMin && blue <= blueMax)
                                    {
                                        // Clearing the alpha byte makes a pixel inside all three
                                        // ranges transparent.
                                        pixel &= 0xffffff;
                                    }

                                    scanLine[index] = pixel;
                                    pos += 3;
                                    pos += byteSkip;
                                }
                            }
                            else if (columns == 2) // samples are stored as differences, add them up
                            {
                                int pos = 0;
                                int limit = 0;
                                int red = 0;
                                int green = 0;
                                int blue = 0;

                                for (int index = 0; index < scanLineWidth; index++)
                                {
                                    for (; pos <= limit; pos += 3)
                                    {
                                        red += bytes[pos];
                                        green += bytes[pos + 1];
                                        blue += bytes[pos + 2];
                                    }

                                    // The running sums are tested against the ranges as they
                                    // stand, without masking them to bytes first.
                                    int pixel = blue & 0xff | (red << 16 & 0xff0000 | 0xff000000 | green << 8 & 0xff00);

                                    // samples inside the mask ranges become transparent
                                    if (red >= redMin && red <= redMax && green >= greenMin && green <= greenMax
                                            && blue >= blueMin && blue <= blueMax)
                                    {
                                        pixel &= 0xffffff;
                                    }

                                    scanLine[index] = pixel;
                                    limit = pos + byteSkip;
                                }
                            }
                        }

                        // add scanrow to image
                        bitmap.setPixels(scanLine, 0, scanLineWidth, 0, imageY, scanLineWidth, 1);
                        // Only kept rows are written, one bitmap row each.
                        imageY++;
                    }

                    int value = imageY2 % 8;

                    if (value == 0) // update indicator every 8 rows
                    {
                        percentage = reportProgress(pdfProgressListener, imageY2, this.height, percentage, downScale, s);

                        if (pdfProgressListener != null && pdfProgressListener.pdfCancelled())
                        {
                            bitmap.recycle();
                            bitmap = null;
                            break;
                        }
                    }
                }
            }
        } catch (IllegalArgumentException | OutOfMemoryError | IOException ioe)
        {
            // Errors while decoding give null before the stream is finished.
            return null;
        }

        try
        {
            // close substream
            fs11.finish();

            // if we have a bitmap, then create RenderedImage from that
            if (bitmap != null)
            {
                // Display size: tileWidth divided by the factor and rounded up, tileHeight divided
                // and rounded down but at least 1.
                int width = (int) Math.ceil((float) tileWidth / sampleStep);
                int height = Math.max(tileHeight / sampleStep, 1);
                return new RenderedImage(bitmap, Bitmap.CompressFormat.PNG, 80, scanLineWidth, scanHeight,
                        width, height, true);
            }
        }
        catch (IllegalArgumentException | OutOfMemoryError iex)
        {
            // nothing to return
        }

        return null;
    }


    public float[] colorMatrix;
    /**
     * Soft-mask stream; while set, toBitmap routes through renderSoftMasked.
     */
    PdfStream alphaSource;
    /**
     * Starting invert flag for decodeToPng and for the fax decoder when it applies alpha.
     */
    boolean invertBits;
    /**
     * While set, toBitmap routes through decodeToPng, which writes the image as a 1-bit,
     * one-component PNG.
     */
    boolean hasAlpha;

    /**
     * Writes a 1-bit image as a 1-bit PNG, passing palette entries 0 to 2 as a colour to
     * PngWriter; fax and DecodeFilter sources are instead decoded to bitmaps with the alpha option
     * on, and an empty stream gives null.
     */
    private RenderedImage decodeToPng(PdfProgressListener listener,
            int srcX, int srcY, int pageWidth, int pageHeight,
            int scale, int scaleOffset) {
        try {
            if (source instanceof FaxDecoder) {
                return decodeFaxToBitmap(listener, srcX, srcY, true, pageWidth, pageHeight, scale, scaleOffset);
            }
            if (source instanceof DecodeFilter) {
                return decodeRasterToBitmap(listener, srcX, true, pageWidth, pageHeight, scale, scaleOffset);
            }
            if (source instanceof EmptyFilterStream) return null;

            // Rows are packed 1-bit, rounded up to whole bytes: width 10 gives 2 bytes per row.
            int bytesPerRow = (width + 7) / 8;
            int totalBytes = bytesPerRow * height;
            boolean doInvert = invertBits;
            byte[] rawBytes = null;

            if (source instanceof FilterContext) {
                FilterContext fc = (FilterContext) source;
                fc.reset();
                rawBytes = new byte[totalBytes];
                // With predictor parameters the bytes are pulled one read at a time; without them
                // one readBytes call fills the array.
                if (fc.predictorParams != null) {
                    for (int i = 0; i < totalBytes; i++) {
                        rawBytes[i] = (byte) fc.read();
                    }
                } else {
                    fc.readBytes(rawBytes, 0, totalBytes);
                }
                fc.finish();
            } else if (source instanceof DecodeFilter) {
                ((DecodeFilter) source).start(listener);
                rawBytes = new byte[totalBytes];
                source.readBytes(rawBytes, 0, totalBytes);
                source.finish();
                doInvert = !doInvert;
            } else if (source instanceof RandomAccessStream) {
                RandomAccessStream ras = (RandomAccessStream) source;
                ras.reset();
                // A random-access source gives all its bytes at once; fewer than one full image
                // leaves rawBytes null and no PNG is made.
                rawBytes = ras.readAllBytes();
                ras.finish();
                if (rawBytes.length < totalBytes) rawBytes = null;
            } else {
                source.reset();
                rawBytes = new byte[totalBytes];
                int pos = 0;
                // Other streams are read one byte at a time, row by row, into the packed buffer.
                for (int row = 0; row < height; row++) {
                    for (int col = 0; col < bytesPerRow; col++) {
                        rawBytes[pos++] = (byte) source.read();
                    }
                }
                source.finish();
            }

            byte[] pngData = null;
            if (rawBytes != null) {
                PngWriter writer = new PngWriter(width, height, 1, 1);
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                DataOutputStream dos = new DataOutputStream(baos);
                // The first three palette entries are narrowed to bytes and passed with the rows.
                byte[] maskColor = { (byte) palette[0], (byte) palette[1], (byte) palette[2] };
                writer.writePng(dos, rawBytes, totalBytes, false, maskColor, null, true, doInvert);
                pngData = baos.toByteArray();
            }
            if (pngData == null) return null;
            // The PNG keeps the source size and carries the page size as its display size.
            return new RenderedImage(pngData, width, height, pageWidth, pageHeight, false);
        } catch (IllegalArgumentException e) {
        } catch (IOException e) {
        } catch (OutOfMemoryError e) {
        }
        // Invalid sizes, read errors and running out of memory give null.
        return null;
    }

    /**
     * Decodes the image without its soft mask, then the mask (gray, at its own size, scaled to the
     * image's), and puts the mask's gray into the image's alpha channel.
     */
    private RenderedImage renderSoftMasked(PdfProgressListener listener, int srcX, int srcY,
            int pageWidth, int pageHeight, int renderMode) {
        PdfStream mask = this.alphaSource;
        RenderedImage content;
        // alphaSource is cleared around the toBitmap call so it decodes the plain image instead of
        // coming back here, and the finally restores it even if decoding throws.
        this.alphaSource = null;
        try {
            content = toBitmap(listener, srcX, srcY, pageWidth, pageHeight, renderMode, 0);
        } finally {
            this.alphaSource = mask;
        }
        // Without a content bitmap the content result, possibly null, is returned as it is.
        if (content == null || content.bitmap == null) {
            return content;
        }
        RenderedImage maskImage;
        try {
            Object bpc = mask.getDictionary().getResolved("/BitsPerComponent");
            // The mask is decoded as DeviceGray at its own /BitsPerComponent, or 8 when that entry
            // is not an Integer.
            ImageColorMap gray = new ImageColorMap(bpc instanceof Integer ? (Integer) bpc : 8, null, new DeviceGrayColorSpace());
            // decodedWidth and decodedHeight become the mask's size and rowCount its component
            // count; the mask decoder has no key ranges, alpha flag, inversion or soft mask of its
            // own.
            PdfImageDecoder maskDecoder = new PdfImageDecoder(mask, this.decodedWidth, this.decodedHeight, gray,
                    null, false, false, this.rowCount, null, 0, 0);
            maskImage = maskDecoder.toBitmap(listener, srcX, srcY, pageWidth, pageHeight, renderMode, 0);
        } catch (SyntaxException e) {
            // A mask whose dictionary cannot be read leaves the content unmasked.
            return content;
        }
        if (maskImage == null || maskImage.bitmap == null) {
            return content;
        }
        Bitmap contentBmp = content.bitmap;
        int w = contentBmp.getWidth();
        int h = contentBmp.getHeight();
        Bitmap maskBmp = maskImage.bitmap;
        // A mask of another size is scaled with filtering to the content's size.
        if (maskBmp.getWidth() != w || maskBmp.getHeight() != h) {
            maskBmp = Bitmap.createScaledBitmap(maskBmp, w, h, true);
        }
        int[] row = new int[w];
        int[] maskRow = new int[w];
        // ARGB_8888 keeps the full 8 bits of mask alpha.
        Bitmap dest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            contentBmp.getPixels(row, 0, w, 0, y, w, 1);
            maskBmp.getPixels(maskRow, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                // The mask's green byte, grey as it is, is moved into the alpha byte: mask pixel
                // 0xFF808080 gives alpha 0x80.
                row[x] = (row[x] & 0x00FFFFFF) | ((maskRow[x] & 0xFF00) << 16);
            }
            dest.setPixels(row, 0, w, 0, y, w, 1);
        }
        // The combined image reports 1 and 1 as its display values.
        return new RenderedImage(dest, Bitmap.CompressFormat.PNG, 100, w, h, 1, 1, true);
    }

    /**
     * Picks a decoder in this order: key-colour alpha, soft mask, fax stream, JPEG without a
     * decode mapping (CMYK or RGB), predictor filter with predictor 10 or more, Flate,
     * DecodeFilter, ColorStream, empty stream, and last the generic createBitmapTile. Any
     * exception or error gives null.
     */
    public final RenderedImage toBitmap(PdfProgressListener listener,
            int srcX, int srcY, int pageWidth, int pageHeight,
            int renderMode, int maxPixels) {
        try {
            if (hasAlpha) {
                return decodeToPng(listener, srcX, srcY, pageWidth, pageHeight, renderMode, maxPixels);
            }
            if (alphaSource != null) {
                return renderSoftMasked(listener, srcX, srcY, pageWidth, pageHeight, renderMode);
            }
            if (source instanceof FaxDecoder) {
                return decodeFaxToBitmap(listener, srcX, srcY, false, pageWidth, pageHeight, renderMode, maxPixels);
            }
            if (source instanceof JpegDecoder && !hasDecode) {
                return colorSpace.numComponents == 4 ? buildArgbTile(listener, pageWidth, pageHeight, renderMode, maxPixels)
                        : buildRgbTile(listener, pageWidth, pageHeight, renderMode, maxPixels);
            }
            if (source instanceof FilterContext) {
                FilterContext fc = (FilterContext) source;
                // A FilterContext with predictor 10 or more, at most three components and a bit
                // depth equal to the predictor's goes straight to PNG; otherwise the checks below
                // run.
                if (fc.predictorParams != null && fc.predictorParams.predictor >= 10) {
                    ImageColorMap cs = colorSpace;
                    if (cs.numComponents <= 3 && cs.bitsPerComponent == fc.predictorParams.bitsPerComponent) {
                        return encodeIndexedImage(pageWidth, pageHeight);
                    }
                }
            }
            if (source instanceof FlateStream) {
                return decodeBitmap(listener, srcX, srcY, pageWidth, pageHeight, renderMode, maxPixels);
            }
            if (source instanceof DecodeFilter) {
                return decodeRasterToBitmap(listener, srcX, false, pageWidth, pageHeight, renderMode, maxPixels);
            }
            if (source instanceof ColorStream) {
                return decodeIndexed(listener, pageWidth, pageHeight, renderMode, maxPixels);
            }
            if (source instanceof EmptyFilterStream) {
                return null;
            }
            return createBitmapTile(listener, pageWidth, pageHeight, renderMode, maxPixels);
        } catch (Exception e) {
            // Exceptions and Errors, out-of-memory included, give null rather than reaching the
            // caller.
            return null;
        } catch (Error e) {
            return null;
        }
    }

    /**
     * Decodes run lists from a FaxDecoder through a TileGrid, which sets the output size and the
     * horizontal and vertical steps; each output pixel sums the coverage of the runs falling into
     * its cell over yStep source rows and becomes a grey level or, with applyAlpha, the key colour
     * at that alpha.
     */
    private RenderedImage decodeFaxToBitmap(PdfProgressListener listener,
            int srcX, int srcY, boolean applyAlpha,
            int pageWidth, int pageHeight,
            int renderMode, int scale) {
        // With alpha the invertBits flag is used; otherwise inversion comes from the colour map's
        // first decode value being nonzero.
        boolean invert = invertBits;
        if (!applyAlpha && colorSpace != null) {
            invert = colorSpace.decodeMap[0][0] != 0;
        }
        FaxDecoder codec = (FaxDecoder) source;
        try {
            codec.reset();
            TileGrid grid = new TileGrid(codec, width, height, srcX, srcY, invert);
            int tW = grid.tileCols;
            int tH = grid.tileRows;
            // columns becomes the horizontal reduction: width 100 with 25 output columns gives 4.
            columns = (width + tW - 1) / tW;

            // The key colour packs palette entries 0 to 2 as RGB with no alpha, so uncovered
            // pixels are transparent.
            int fillColor = 0;
            if (applyAlpha) {
                fillColor = (palette[0] << 16) + (palette[1] << 8) + palette[2];
            }

            int[] counts = new int[tW];
            int[] emptyCounts = new int[tW];
            int[] rowPixels = new int[tW];
            int[] fillRow = new int[tW];
            if (applyAlpha) {
                Arrays.fill(fillRow, fillColor);
            } else {
                // Without alpha, empty pixels are opaque white.
                Arrays.fill(fillRow, 0xFFFFFFFF);
            }

            Bitmap bitmap = Bitmap.createBitmap(tW, tH, Bitmap.Config.ARGB_4444);
            boolean cancelled = false;
            int rowsRead = 0;
            for (int y = 0; y < tH; y++) {
                // counts is reset from an all-zero array at the start of each output row.
                System.arraycopy(emptyCounts, 0, counts, 0, tW);
                int runCount = 0;
                boolean blank = true;

                // Each output row gathers yStep source rows; every covered source pixel adds to its cell's coverage.
                for (int sub = 0; sub < grid.yStep; sub++) {
                    // While source rows remain, each sub-row reads one run list into rowBuffer; an
                    // ended or failed read sets runCount to -1 so the run loops do nothing, and a
                    // list with at least one pair from grid.flag clears blank.
                    if (grid.phase < grid.height) {
                        FaxDecoder rowDecoder = grid.image;
                        short[] buffer = grid.rowBuffer;
                        if (!rowDecoder.eof && (runCount = rowDecoder.readEncodedLength()) != -1) {
                            rowDecoder.rowsRead++;
                            System.arraycopy(rowDecoder.lastRow, 0, buffer, 0, runCount);
                        } else {
                            runCount = -1;
                        }
                        if (grid.flag < runCount - 1) {
                            blank = false;
                        }
                    }

                    // Runs come as from and to pairs; each covered pixel adds a weight to cell p /
                    // xStep. A fully covered square cell sums to 255 at 1x1, 63 * 4 = 252 at 2x2,
                    // 28 * 9 = 252 at 3x3, 15 * 16 = 240 at 4x4, and at 8x8 seven sub-rows of 4
                    // and an eighth of 3, 248 in all.
                    int run = grid.flag;
                    short[] runs = grid.rowBuffer;
                    switch (grid.xStep) {
                        case 1:
                            while (run < runCount - 1) {
                                int from = runs[run], to = runs[run + 1];
                                for (int p = from; p < to; p++) {
                                    counts[p] = 255;
                                }
                                run += 2;
                            }
                            break;
                        case 2:
                            // With one source row per output row a 2-wide cell takes 127 per
                            // pixel, so a full cell reaches 254.
                            if (grid.yStep == 1) {
                                while (run < runCount - 1) {
                                    int from = runs[run], to = runs[run + 1];
                                    for (int p = from; p < to; p++) {
                                        counts[p / 2] += 127;
                                    }
                                    run += 2;
                                }
                                break;
                            }
                            while (run < runCount - 1) {
                                int from = runs[run], to = runs[run + 1];
                                for (int p = from; p < to; p++) {
                                    counts[p / 2] += 63;
                                }
                                run += 2;
                            }
                            break;
                        case 3:
                            while (run < runCount - 1) {
                                int from = runs[run], to = runs[run + 1];
                                for (int p = from; p < to; p++) {
                                    counts[p / 3] += 28;
                                }
                                run += 2;
                            }
                            break;
                        case 4:
                            while (run < runCount - 1) {
                                int from = runs[run], to = runs[run + 1];
                                for (int p = from; p < to; p++) {
                                    counts[p / 4] += 15;
                                }
                                run += 2;
                            }
                            break;
                        case 8:
                            if (sub < 7) {
                                while (run < runCount - 1) {
                                    int from = runs[run], to = runs[run + 1];
                                    for (int p = from; p < to; p++) {
                                        counts[p / 8] += 4;
                                    }
                                    run += 2;
                                }
                            } else {
                                while (run < runCount - 1) {
                                    int from = runs[run], to = runs[run + 1];
                                    for (int p = from; p < to; p++) {
                                        counts[p / 8] += 3;
                                    }
                                    run += 2;
                                }
                            }
                            break;
                    }
                    // phase counts the source rows consumed across all output rows.
                    grid.phase++;
                }

                if (blank) {
                    // A row with no runs is written straight from the fill row.
                    bitmap.setPixels(fillRow, 0, tW, 0, y, tW, 1);
                } else {
                    System.arraycopy(fillRow, 0, rowPixels, 0, tW);
                    if (applyAlpha) {
                        for (int t = 0; t < tW; t++) {
                            int a = counts[t];
                            if (a != 0) {
                                // Coverage becomes the alpha byte over the key colour: a count of
                                // 252 gives alpha 0xFC.
                                rowPixels[t] |= a * 0x01000000;
                            }
                        }
                    } else {
                        for (int t = 0; t < tW; t++) {
                            int a = counts[t];
                            if (a != 0) {
                                // Coverage becomes grey by inverting the repeated byte: count 255
                                // gives 0xFF000000, opaque black, and count 128 gives 0xFF7F7F7F.
                                rowPixels[t] = ~(a * 0x00010101);
                            }
                        }
                    }
                    bitmap.setPixels(rowPixels, 0, tW, 0, y, tW, 1);
                }

                if (y % 8 == 0) {
                    rowsRead = reportProgress(listener, y, tH, rowsRead, renderMode, scale);
                    if (listener != null && listener.pdfCancelled()) {
                        cancelled = true;
                        break;
                    }
                }
            }
            // A cancelled decode recycles the bitmap and gives null.
            if (cancelled) {
                bitmap.recycle();
                return null;
            }
            // The display size is the page size divided by the horizontal reduction, the width
            // rounded up and the height at least 1.
            return new RenderedImage(bitmap, Bitmap.CompressFormat.PNG, 80, tW, tH,
                    (int) Math.ceil((float) pageWidth / (float) columns),
                    Math.max(pageHeight / columns, 1), true);
        } catch (IllegalArgumentException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes a DecodeFilter's 1-bit image into a reduced coverage buffer, through decodeSamples
     * row by row or the codec's renderScaled when it has pending blits, then turns each coverage
     * byte into inverted grey, direct grey, or alpha over the key colour.
     */
    private RenderedImage decodeRasterToBitmap(PdfProgressListener listener,
            int srcX, boolean applyAlpha,
            int pageWidth, int pageHeight,
            int renderMode, int scale) {
        DecodeFilter codec = (DecodeFilter) source;
        try {
            // density is 300 times the ratio of width to srcX and sets the starting block size, as
            // in renderBitmap: above 320 gives 4, above 210 gives 3, else 2.
            int density = (width * 300) / srcX;
            int pixelSize;
            if (density > 320) {
                pixelSize = 4;
            } else if (density > 210) {
                pixelSize = 3;
            } else {
                pixelSize = 2;
            }

            // Grow the reduction factor until the downscaled image fits the pixel budget.
            boolean fits = false;
            int tW = 0, tH = 0;
            // The block size grows until the reduced image has at most 2,500,000 pixels or the
            // size reaches 4. Example: 4000 by 3000 at 2 gives 3,000,000, so 3 is tried, giving
            // 1334 by 1000.
            while (!fits) {
                tW = (width + pixelSize - 1) / pixelSize;
                tH = (height + pixelSize - 1) / pixelSize;
                if (pixelSize >= 4 || tW * tH <= 2500000) {
                    fits = true;
                } else {
                    pixelSize++;
                }
            }
            // columns records the horizontal reduction used for the display size.
            columns = (width + tW - 1) / tW;

            int fillColor = 0;
            if (applyAlpha) {
                fillColor = (palette[0] << 16) + (palette[1] << 8) + palette[2];
            }

            // separation is set for indexed or gray spaces whose first decode value is nonzero;
            // empty pixels then start black and coverage becomes a direct grey instead of an
            // inverted one.
            boolean separation = false;
            ImageColorMap cs = colorSpace;
            if (cs != null) {
                ColorSpace space = cs.space;
                if (space instanceof IndexedColorSpace || space instanceof DeviceGrayColorSpace) {
                    separation = cs.decodeMap[0][0] != 0;
                }
            }

            byte[] rowCache = new byte[tW];
            int[] rowPixels = new int[tW];
            int[] fillRow = new int[tW];
            if (applyAlpha) {
                Arrays.fill(fillRow, fillColor);
            } else if (!separation) {
                Arrays.fill(fillRow, 0xFFFFFFFF);
            } else {
                Arrays.fill(fillRow, 0xFF000000);
            }

            // One coverage byte per output pixel, with 8 spare bytes.
            byte[] image = new byte[tW * tH + 8];
            int fullW = width, fullH = height;
            int bytesPerRow = (fullW + 7) / 8;
            // halfStep is the last source row of a block; tileW and tileH equal tW and tH.
            int halfStep = pixelSize - 1;
            int tileW = (fullW + halfStep) / pixelSize;
            int tileH = (fullH + halfStep) / pixelSize;

            int decodedPixels;
            int rowsRead = 0;

            codec.start(listener);

            // Decoding happens only when the codec's current bitmap matches this image in height
            // and in width counted in whole bytes; otherwise decodedPixels is -1 and null is
            // returned.
            if (codec.currentBitmap == null || fullW / 8 != codec.currentBitmap.width / 8 || fullH != codec.currentBitmap.height) {
                decodedPixels = -1;
            } else {
                BitImage bi = codec.currentBitmap;
                // With pending blits on an uninitialised codec, renderScaled draws straight into
                // the coverage buffer.
                if (bi.pendingBlits != null && !codec.initialized) {
                    codec.renderScaled(bi, 0, 0, image, 0, fullW, fullH, pixelSize,
                            listener, renderMode, scale);
                } else {
                    // The codec gets a full-size backing array for the bitmap bits, allocated when
                    // missing.
                    if (bi.bits == null) {
                        bi.bits = new byte[bytesPerRow * fullH];
                    }
                    codec.bitmapData = bi.bits;

                    byte[] readBuf = new byte[bytesPerRow];
                    int targetX = 0;

                    // Every source row adds its coverage into the current output row; after the
                    // last row of a block targetX moves on one row of tileW bytes. Example block
                    // size 3: rows 0 to 2 add at offset 0, and row 2 moves targetX on.
                    for (int row = 0; row < fullH; row++) {
                        codec.readBytes(readBuf, 0, bytesPerRow);
                        // The block size is passed as bitsPerPixel, which picks the 2-, 3- or
                        // 4-wide cell weights in decodeSamples.
                        decodeSamples(readBuf, 0, fullW, image, targetX, pixelSize, true);
                        if (row % pixelSize == halfStep) {
                            targetX += tileW;
                        }
                        if (row % 8 == 0) {
                            rowsRead = reportProgress(listener, row, fullH, rowsRead, renderMode, scale);
                            if (listener != null && listener.pdfCancelled()) {
                                break;
                            }
                        }
                    }
                }
                // The codec is finished after the decode, whether it completed or was cancelled.
                codec.finish();

                // A cancellation during decoding gives null.
                if (listener != null && listener.pdfCancelled()) {
                    decodedPixels = -1;
                } else {
                    // decodedPixels is only tested against -1 to decide whether the buffer is
                    // used.
                    decodedPixels = tileW * tileH;
                }
            }

            byte[] processedImage = null;
            if (decodedPixels != -1) {
                processedImage = image;
            }
            if (processedImage == null) {
                return null;
            }

            Bitmap bitmap = Bitmap.createBitmap(tW, tH, Bitmap.Config.ARGB_4444);
            boolean cancelled = false;
            int rowsProcessed = 0;

            for (int y = 0; y < tH; y++) {
                System.arraycopy(processedImage, y * tW, rowCache, 0, tW);
                System.arraycopy(fillRow, 0, rowPixels, 0, tW);

                if (applyAlpha) {
                    for (int t = 0; t < tW; t++) {
                        // Coverage bytes are signed, but multiplying by 0x01000000 keeps only
                        // their low 8 bits in the alpha byte: a byte of -4, a sum of 252, gives
                        // alpha 0xFC.
                        int a = rowCache[t];
                        if (a != 0) {
                            rowPixels[t] |= a * 0x01000000;
                        }
                    }
                } else if (!separation) {
                    for (int t = 0; t < tW; t++) {
                        int a = rowCache[t];
                        if (a != 0) {
                            // Masked to unsigned and inverted as grey: coverage 255 gives opaque
                            // black.
                            a &= 0xFF;
                            rowPixels[t] = ~(a * 0x00010101);
                        }
                    }
                } else {
                    for (int t = 0; t < tW; t++) {
                        int a = rowCache[t];
                        if (a != 0) {
                            a &= 0xFF;
                            // Masked to unsigned and used directly as opaque grey: coverage 255
                            // gives white on the black fill.
                            rowPixels[t] = a * 0x00010101 | 0xFF000000;
                        }
                    }
                }

                bitmap.setPixels(rowPixels, 0, tW, 0, y, tW, 1);
                if (y % 8 != 0) continue;

                rowsProcessed = reportProgress(listener, y, tH, rowsProcessed, renderMode, scale);
                if (listener != null && listener.pdfCancelled()) {
                    cancelled = true;
                    break;
                }
            }

            // A cancellation while building rows recycles the bitmap and gives null.
            if (cancelled) {
                bitmap.recycle();
                return null;
            }

            return new RenderedImage(bitmap, Bitmap.CompressFormat.PNG, 80, tW, tH,
                    (int) Math.ceil((float) pageWidth / (float) columns),
                    Math.max(pageHeight / columns, 1), true);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught here; other exceptions and errors propagate
            // to the caller.
            return null;
        }
    }

    /**
     * rowCount, decodedWidth and decodedHeight come from the constructor and are passed to the
     * soft mask's decoder as its component count, width and height.
     */
    public int rowCount;
    public int decodedWidth;
    public int decodedHeight;

    public final void setCachedTile(RenderedImage tile) {
        // The previous tile is recycled before the new one is stored, so its bitmap must not be
        // used after this call.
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
        // Input bytes cover width bits, rounded up to whole bytes.
        int inputBytes = (width + 7) / 8;

        if (bitsPerPixel == 2) {
            // 2-wide cells: each byte covers four cells, 64 + 63 = 127 per full cell row, so two
            // rows add 254, held in the byte as -2.
            for (int i = 0; i < inputBytes; i++) {
                int sample = data[offset + i] & 0xFF;

                if (sample != 0) {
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

                // The output index moves to the next cell after the bits that end one, depending
                // on the byte's phase in its three-byte group; each marked bit adds 28, so a full
                // 3x3 cell adds 252.
                if (sample != 0) {
                    if ((sample & 0x80) != 0) destination[outputIndex] += 28;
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
                    // A zero byte skips the cells the bit path would pass: 2 in phase 0 and 3 in
                    // phases 1 and 2.
                    if (phase != 0) outputIndex++;
                    outputIndex += 2;
                }
                phase++;
                if (phase == 3) phase = 0;
            }
        } else if (bitsPerPixel == 4) {
            // 4-wide cells: each byte is two cells, three bits adding 16 and the fourth 15, so one
            // row adds 63 and four rows 252.
            for (int i = 0; i < inputBytes; i++) {
                int sample = data[offset + i] & 0xFF;

                if (sample != 0) {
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
    public PdfImageDecoder(PdfStream imageSource, int width, int height, ImageColorMap colorSpace,
                              int[] indexedPalette, boolean hasAlphaChannel, boolean invertBits,
                              int componentsPerPixel, PdfStream alphaStream,
                              int decodedWidth, int decodedHeight) {
        this.source         = imageSource;
        this.width        = width;
        this.height       = height;
        this.colorSpace   = colorSpace;
        // The key ranges are cloned, so later changes to the caller's array do not reach this
        // decoder.
        if (indexedPalette != null)
            this.palette = indexedPalette.clone();
        this.hasAlpha   = hasAlphaChannel;
        this.invertBits = invertBits;

        // componentsPerPixel is kept as rowCount and passed on to a soft mask's decoder.
        this.rowCount           = componentsPerPixel;
        this.alphaSource            = alphaStream;
        this.decodedWidth      = decodedWidth;
        this.decodedHeight     = decodedHeight;
        // columns starts at 1, meaning no reduction, until a decoder records one.
        this.columns        = 1;
        
        // A three-component space needs decoding unless every offset is 0 and every scale is 1
        if (this.colorSpace != null && this.colorSpace.numComponents == 3) {
            boolean isDefault = true;
            for (int i = 0; i < this.colorSpace.numComponents; i++) {
                if (this.colorSpace.decodeOffsets[i] != 0.0 || this.colorSpace.decodeScales[i] != 1.0) {
                    isDefault = false;
                    break;
                }
            }
            // Example: offsets 0, 0, 0 and scales 1, 1, -1 set hasDecode, which turns on the
            // clamped mapping and keeps toBitmap off the JPEG path.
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

        // The decode mapping is copied into locals; the defaults, offset 0 and scale 1, are the
        // identity.
        boolean hasDecode = this.hasDecode;
        float dr0=0, dr1=1, dg0=0, dg1=1, db0=0, db1=1;

        if (hasDecode) {
            dr0 = (float)colorSpace.decodeOffsets[0]; dr1 = (float)colorSpace.decodeScales[0];
            dg0 = (float)colorSpace.decodeOffsets[1]; dg1 = (float)colorSpace.decodeScales[1];
            db0 = (float)colorSpace.decodeOffsets[2]; db1 = (float)colorSpace.decodeScales[2];
        }

        try {
            // Rewinding makes the reads start at the first row.
            source.reset();

            // The larger requested factor is used for both axes, and sizes round up: width 10 with
            // step 4 gives 3 columns.
            step = Math.max(targetWidth, targetHeight);
            // Bytes per packed source row, rounded up.
            int srcRow = (width * nComps * bpc + 7) / 8;
            sampledWidth = ((width + step - 1) / step);
            sampledLines = ((height + step - 1) / step);

            outRow = new int[sampledWidth];

            // Pixels whose components fall inside the palette ranges become transparent.
            lo0 = hi0 = lo1 = hi1 = lo2 = hi2 = 0;
            // Key ranges switch the bitmap to ARGB_4444 so matched pixels can be transparent.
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
            ColorSpace inner = colorSpace.space;
            boolean isPurpleTint = inner instanceof DeviceNColorSpace
                    && ((DeviceNColorSpace) inner).alternateSpace instanceof DeviceCmykColorSpace;

            // Bytes of dropped pixels after each kept one: 3 components and step 4 give 9, so kept
            // pixels start every 12 bytes.
            lineStride = nComps * (step - 1);
            // The buffer is sized to hold both a source row and the last byte the sampling walk
            // reads.
            rowBuf = new byte[rowBufferLength(srcRow, sampledWidth, 3 + lineStride, 3)];
            dstStat = 0; // output rows written
            progress = 0;

            for (y = 0; y < height; y++) {
                Arrays.fill(outRow, 0);
                // Every source row is read, kept or not, so the stream stays aligned.
                source.readBytes(rowBuf, 0, srcRow);
                if ((y % step) == 0) {
                    if (palette != null) {
                        int bi = 0;
                        for (int x = 0; x < sampledWidth; x++, bi += 3 + lineStride) {
                            int r = rowBuf[bi]   & 0xFF;
                            int g = rowBuf[bi+1] & 0xFF;
                            int b = rowBuf[bi+2] & 0xFF;
                            int pixel = 0xFF000000 | (r << 16) | (g << 8) | b;
                            // The key test uses the raw bytes; clearing the alpha byte makes a
                            // pixel inside all three ranges transparent.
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
                            // Values of 0 or below become 0, values above 255 become 255, and
                            // anything between is truncated to an integer.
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
                            if (isPurpleTint) {
                                // XOR with 0x00FFFFFF inverts the three channels and keeps alpha
                                // opaque.
                                pxRgb ^= 0x00FFFFFF;
                            }
                            outRow[x] = pxRgb;
                        }
                    }
                }

                if ((y % step) == 0) {
                    // Only kept rows are written, and dstStat counts them.
                    result.setPixels(outRow, 0, sampledWidth, 0, dstStat++, sampledWidth, 1);
                }

                // Progress and cancellation are checked every eighth source row.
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

            // The stream is finished whether the loop completed or was cancelled.
            source.finish();

            if (result == null) return null;
            // Display size: targetWidth divided by the step and rounded up, targetHeight divided
            // and rounded down but at least 1.
            int dw = (int) Math.ceil((float)targetWidth / step);
            int dh = Math.max(targetHeight / step, 1);
            return new RenderedImage(result, Bitmap.CompressFormat.PNG,
                    80, sampledWidth, sampledLines, dw, dh, true);
        } catch (IllegalArgumentException | OutOfMemoryError | IOException e) {
            // Invalid sizes, running out of memory and read errors give null.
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

            // The larger requested factor is used for both axes, and sizes round up.
            step = Math.max(targetWidth, targetHeight);
            sampledWidth = ((width + step - 1) / step);
            sampledLines = ((height + step - 1) / step);
            int srcRow = (width * nComps * bpc + 7) / 8;
            outRow = new int[sampledWidth];

            // Pixels whose C, M, Y and K fall inside the palette ranges become transparent
            hasRange = false;
            lo0=hi0=lo1=hi1=lo2=hi2=lo3=hi3=0;
            // Key ranges switch the bitmap to ARGB_4444 and supply low and high pairs for C, M, Y
            // and K.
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

            // Bytes of dropped pixels after each kept one: 4 components and step 3 give 8, so kept
            // pixels start every 12 bytes.
            rowSkip = nComps * (step - 1);
            // The source row length plus 16 spare bytes is the lower bound for the buffer size.
            rowBuf = new byte[rowBufferLength(srcRow + 16, sampledWidth, 4 + rowSkip, 4)];

            dstStat = 0;
            progress = 0;

            for (y = 0; y < height; y++) {
                Arrays.fill(outRow, 0);
                // Every source row is read, kept or not, so the stream stays aligned.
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
                        // Example: C 100, M 0, Y 0, K 200 gives red 0 since 255 - 300 is floored,
                        // and green and blue 55.
                        int gv = 255 - m - k; if (gv < 0) gv = 0;
                        int bv = 255 - ye - k; if (bv < 0) bv = 0;
                        int pixel = 0xFF000000 | (rv<<16) | (gv<<8) | bv;
                        // hasRange is only true with key ranges; the test uses the raw CMYK bytes,
                        // not the converted colour.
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
                // Progress and cancellation are checked every eighth source row.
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
            // Display size: targetWidth divided by the step and rounded up, targetHeight divided
            // and rounded down but at least 1.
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
        // needed is the start of the last kept pixel plus its bytes: 4 kept pixels, stride 12 and
        // 3-byte pixels give 3 * 12 + 3 = 39.
        long needed = (long) (sampledWidth - 1) * stride + pixelBytes;
        long length = Math.max((long) srcRow, needed);
        // Negative inputs or a length past int range throw IllegalArgumentException, which the
        // tile builders catch and turn into null.
        if (srcRow < 0 || stride < 0 || length > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("invalid image row size");
        }
        return (int) length;
    }
}
