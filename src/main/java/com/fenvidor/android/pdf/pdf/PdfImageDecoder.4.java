package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;

import com.fenvidor.android.pdf.render.PdfProgressListener;
import com.fenvidor.android.pdf.render.PngWriter;
import com.fenvidor.android.pdf.render.RenderedImage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Decodes PDF image streams into {@link RenderedImage} bitmaps for display.
 */
public final class PdfImageDecoder {

    PdfStream source;
    ColorSpace2 colorSpace;

    // color-key mask: min/max pairs for each of the four components
    public int[] palette;

    int width;
    int height;

    /**
     * Encodes the image data as a PNG, with a color table when the image
     * has a single component, and returns it as a RenderedImage.
     */
    private RenderedImage encodeIndexedImage(int targetSampleWidth, int targetSampleSource) {

        // bits per component
        int bpc = colorSpace.bitsPerComponent;
        // number of components
        int comp = colorSpace.components;
        PdfStream in = source.getParentStream();
        byte[] data;
        // This local palette shadows the color-key field, which this method never reads.
        byte[] palette;
        try {

            // read the data
            if (in instanceof RandomAccessStream raf) {
                // The stream is reset before reading and finished afterwards, so the whole image
                // is read from its start each time.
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
                // read returns -1 only at end of stream. Every other value is a single byte from 0
                // to 255.
                while ((b = in.read()) != -1) {
                    out.write((byte) b);
                }
                in.finish();
                data = out.toByteArray();
            }

            // if the image has only 1 component,
            // we can get the palette table, otherwise don't.
            if (comp == 1) {

                // 8-bit indices need 256 entries, 4-bit need 16 and 1-bit need 2. Any other depth
                // keeps 256.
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
                    // Math.abs(Integer.MIN_VALUE) is still negative, which is why the range check
                    // also tests below zero. A hival of 255 gives 256 entries and a 768-byte
                    // table.
                    int hival = Math.abs((int) colorSpace.lookup[0]);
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
                    // Indices from 128 to 255 become negative bytes here. The cast keeps the low
                    // eight bits, so toRgb receives the same bit pattern.
                    buf[0] = (byte) i;
                    RgbColor rgb = colorSpace.toRgb(buf);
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
            PngWriter pngWriter = new PngWriter(width, height, bpc, comp);
            // The capacity is only a starting size for the PNG output, and the stream grows as
            // needed.
            ByteArrayOutputStream png = new ByteArrayOutputStream(data.length + 1024);
            pngWriter.writePng(new DataOutputStream(png), data, data.length, true, palette, null, false, false);
            byte[] pngBytes = png.toByteArray();

            // return something useful
            if (pngBytes != null) {
                renderedImage = new RenderedImage(pngBytes, width, height, targetSampleWidth, targetSampleSource, true);
            }
            return renderedImage;
        }
        catch (IOException | OutOfMemoryError e) {
            // the image could not be read or encoded
        }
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
        int components = colorSpace.components;
        // The cast is outside the try, so a source that is not a FlateStream throws
        // ClassCastException to the caller instead of returning null.
        FlateStream flate = (FlateStream) source;
        int colors = flate.colors;

        // get the row data
        int rowLength = width * components * bitsPerComponent;
        // The row length is in bits and rounds up to whole bytes. Width 100 with 4 components at 8
        // bits gives 3200 bits, or 400 bytes.
        int rowSize = (rowLength + 7) / 8;
        try {
            // Predictor values below 10 decode as 8-bit samples. PNG predictors, 10 and above, use
            // the stream's own bit depth.
            int sampleBits = flate.predictor < 10 ? 8 : flate.bitsPerComponent;
            // With 3 colors and 4-bit samples, predictorRowBytes is 6, maxCols is 2 and
            // maxColIndex is 3.
            int predictorRowBytes = (colors * sampleBits + 1) / 2;
            int maxCols = (colors + 1) / 2;
            int maxColIndex = maxCols + 1;
            flate.reset();

            // Both the row and the column step are the larger sample size, so reqW and reqH must
            // not both be below 1. For width 1000 and imageScale 3, the output is (1000 + 2) / 3 =
            // 334 columns, rounded up.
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
            // Without a color-key mask, RGB_565 is enough. With one, ARGB_4444 keeps the alpha
            // that masked samples clear.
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

            // Sixteen spare bytes let the fixed reads at pos+3 and pos+4 near the end of a row
            // stay inside the array.
            byte[] row16 = new byte[rowSize + 16];

            // bytes skipped between two sampled pixels
            int scaleStep = components * (imageScale - 1);
            // state of the packed 1-bit predictor rows, carried from row to row
            int packedLimit = maxColIndex;
            int run0 = 0;
            int run1 = 0;
            int run2 = 0;
            int run3 = 0;
            int outputRow = 0;
            for (int y = 0; y < this.height; y++) {

                // reset
                Arrays.fill(blockM, 0);
                // get the bits
                if (palette == null) {
                    // Predictor
                    int p = flate.predictor;
                    // there is no predictor
                    if (p < 2) {
                        flate.readBytes(row16, 0, rowSize);
                        // Rows are always read to keep the stream position aligned, but only every
                        // imageScale-th row is converted.
                        if (y % imageScale == 0) {
                            int j = 0;
                            for (int col = 0; col < scaledWidth; col++) {
                                int u3 = row16[j + 3] & 0xFF;

                                // process the image
                                int c = 255 - (row16[j] & 0xFF) - u3;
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
                            // Predictor 2 stores each byte as a difference from the same component
                            // of the previous pixel, so the skipped pixels between two samples
                            // must still be summed. With imageScale 2 and scaleStep 4, after the
                            // first sample i is 4 and s is 8, so pixels 4 and 8 are both added and
                            // i ends at 12.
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
                                // Masking with 0xFF wraps the running sum modulo 256, as the byte
                                // differences require.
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
                        int readSize = rowSize + 1;
                        // Read lengths include the filter-type byte. For 1-bit samples with 3
                        // colors the length is ((12 + 7) / 8 + 1) * 8 = 24 bytes.
                        if (sampleBits == 4) {
                            readSize = rowSize + 2;
                        }
                        else if (sampleBits == 1) {
                            readSize = ((colors * 4 + 7) / 8 + 1) * 8;
                        }
                        // Packed path: the stream is read in chunks of maxColIndex bytes that do
                        // not line up with image rows, so pos, packedLimit and run0..run3 carry
                        // over from row to row. Every row is walked even when it is not sampled,
                        // to keep that state in step.
                        if (sampleBits == 1 && colors % 2 == 1) {
                            boolean sampled = y % imageScale == 0;
                            int pos = packedLimit;
                            int k = 0;
                            for (int col = 0; col < scaledWidth; col++) {
                                while (pos <= packedLimit) {
                                    int next;
                                    if (pos == maxColIndex) {
                                        flate.readBytes(row16, 0, maxColIndex);
                                        // Each refill rebases the limit by maxCols onto the new
                                        // chunk. The chunk's first data byte, after the filter
                                        // byte at index 0, starts a fresh value instead of being
                                        // added to the previous one.
                                        packedLimit -= maxCols;
                                        run0 = row16[1];
                                        next = 2;
                                    }
                                    else {
                                        next = pos + 1;
                                        // Each value is the previous component's value plus the
                                        // current byte, so run0 chains from run3 of the previous
                                        // sample.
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
                                packedLimit = pos + scaleStep;
                            }
                            // The position is carried into the next row, so the next row continues
                            // inside the same chunk.
                            packedLimit = pos;
                        }
                        else {
                            flate.readBytes(row16, 0, readSize);
                            if (y % imageScale == 0) {
                                int nextFilter = predictorRowBytes + 1;
                                int pos = 1;
                                int limit = 1;
                                int u0 = 0;
                                int u1 = 0;
                                int u2 = 0;
                                int u3 = 0;
                                for (int col = 0; col < scaledWidth; col++) {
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
                                            // nextFilter is the position of the next filter-type
                                            // byte inside the row. Crossing it skips that byte and
                                            // restarts the running values.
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
                                            // In the 1-bit layout each component value is the
                                            // previous component plus the byte, except right after
                                            // a filter byte, where the next byte is taken as is.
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
                    bitmap.setPixels(blockM, 0, scaledWidth, 0, outputRow, scaledWidth, 1);
                    outputRow++;
                }

                // report progress every eight rows and stop when cancelled
                if (y % 8 != 0) {
                    continue;
                }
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
                // The width rounds up and the height rounds down but never goes below 1. With reqW
                // 3, reqH 2 and imageScale 3, both become 1.
                int scaledReqW = (int) Math.ceil((float) reqW / imageScale);
                int scaledReqH = Math.max(reqH / imageScale, 1);
                return new RenderedImage(bitmap, Bitmap.CompressFormat.PNG, 80, scaledWidth, scaledHeight, scaledReqW,
                        scaledReqH, true);
            }
        }
        catch (IllegalArgumentException | ArrayIndexOutOfBoundsException | OutOfMemoryError | IOException e) {
            // the image could not be decoded
        }
        return null;
    }

}
