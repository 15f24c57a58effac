/*
 * Turns a PDF image stream into a RenderedImage, picking a path from the color space's bit depth
 * and component count and from the stream's filter. decodeSampledImage handles raw samples: it
 * sends one-bit gray to decodeOneBitImage, buffers predictor-filtered data and re-encodes it as
 * PNG, and sends the rest to the gray, RGB or CMYK decoders. decodeDctImage gathers the JPEG bytes
 * and either passes them on with a color matrix or decodes CMYK and Lab rows into a bitmap.
 * applyStencilMask renders through createImage with the mask detached, then clears alpha where the
 * one-bit mask says so. Progress goes through updateProgress inside a start/end range, and
 * cancellation is checked every eight rows.
 */
package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;

import com.fenvidor.android.pdf.render.PdfProgressListener;
import com.fenvidor.android.pdf.render.PngWriter;
import com.fenvidor.android.pdf.render.RenderedImage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PdfImage {
    /**
     * Twenty floats set only for single-component JPEG images, laid out as four rows of five:
     * entries 0, 6 and 12 scale red, green and blue, entries 4, 9 and 14 are their offsets, and
     * entry 18 keeps alpha.
     */
    public float[] colorMatrix;
    /**
     * Image kept for reuse; releaseCachedImage releases it.
     */
    RenderedImage cachedImage;
    PdfStream source;
    int width;
    int height;
    /**
     * Supplies bitsPerComponent, components, decode, base, lookupTables and toRgb for every
     * decoding path here.
     */
    ImageColorMap colorSpace;
    public int[] colorKeyMask;
    boolean imageMask;
    /**
     * Combined with the mask stream's type in applyStencilMask to decide whether a set or a clear
     * bit hides a pixel.
     */
    boolean invertBits;
    /**
     * One bit per pixel mask stream; applyStencilMask sets it to null while the unmasked image is
     * rendered and then puts it back.
     */
    PdfStream alphaSource;
    /**
     * Compared with width and height before a mask is applied, so masking only runs when the
     * decoded size matches the stream's size.
     */
    public int decodedWidth;
    public int decodedHeight;

    /**
     * Returns null when the image is too large to buffer, on cancellation, on a decode failure, or
     * when the component count is not 1, 3 or 4 on the non-predictor path.
     */
    private RenderedImage decodeSampledImage(PdfProgressListener listener, int targetWidth, int targetHeight,
            int sampleX, int sampleY, int progressStart, int progressEnd) {
        ImageColorMap colorSpace = this.colorSpace;
        int bitsPerComponent = colorSpace.bitsPerComponent;
        int components = colorSpace.components;
        if (bitsPerComponent == 1 && components == 1) {
            return decodeOneBitImage(listener, targetWidth, targetHeight, sampleX, sampleY, progressStart,
                    progressEnd);
        }
        PdfStream source = this.source;
        if (source instanceof FilterContext && ((FilterContext) source).decodeParams != null
                && ((FilterContext) source).decodeParams.predictor > 1) {
            // Rounds bits up to whole bytes per row: width 100 with 3 components of 8 bits gives
            // (2400 + 7) / 8 = 300, and width 10 at 1 bit gives 2.
            long rowBytes = ((long) width * components * bitsPerComponent + 7) / 8;
            // rowBytes is a long, so the product cannot overflow before the size check.
            long size = height * rowBytes;
            // Images above 6 MB of raw samples are not buffered
            if (rowBytes > 6291456 || size > 6291456) {
                return null;
            }
            byte[] data;
            try {
                // The size check above keeps this cast to int in range.
                data = new byte[(int) size];
                source.open();
                int progress = 0;
                int pos = 0;
                for (int row = 0; row < height; row++) {
                    // Reads exactly rowBytes per row, so the buffer ends up holding height full
                    // rows with no padding.
                    for (int k = 0; k < rowBytes; k++) {
                        data[pos] = (byte) this.source.read();
                        pos++;
                    }
                    // Progress and cancellation are checked every eighth row; cancelling drops the
                    // buffer, so no image is built.
                    if (row % 8 == 0) {
                        progress = updateProgress(listener, row, height, progress, progressStart, progressEnd);
                        if (listener != null && listener.pdfCancelled()) {
                            data = null;
                            break;
                        }
                    }
                }
                this.source.close();
            } catch (OutOfMemoryError e) {
                data = null;
            } catch (IllegalArgumentException e) {
                this.source.close();
                data = null;
            }
            if (data != null) {
                try {
                    PngWriter writer = new PngWriter(width, height, bitsPerComponent, components);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
                    byte[] palette = null;
                    // Single-component images get a palette with one RGB entry per possible
                    // sample: 16 entries at 4 bits, 2 at 1 bit, and 256 at any other depth.
                    if (components == 1) {
                        int entries;
                        if (bitsPerComponent == 4) {
                            entries = 16;
                        } else if (bitsPerComponent == 1) {
                            entries = 2;
                        } else {
                            entries = 256;
                        }
                        if (this.colorSpace.base instanceof IndexedColorSpace) {
                            // For an indexed base the count comes from the first decode value
                            // instead, so a value of 15 gives 16 entries.
                            entries = Math.abs((int) this.colorSpace.decode[0]) + 1;
                        }
                        palette = new byte[entries * 3];
                        byte[] index = new byte[1];
                        // Each index is passed as a one-byte sample through toRgb, and the color
                        // is stored as three palette bytes at p, p + 1 and p + 2.
                        for (int i = 0, p = 0; i < entries; i++, p += 3) {
                            index[0] = (byte) i;
                            RgbColor color = this.colorSpace.toRgb(index);
                            palette[p] = (byte) (ColorConverter.toByte(color.red) & 0xff);
                            palette[p + 1] = (byte) (ColorConverter.toByte(color.green) & 0xff);
                            palette[p + 2] = (byte) (ColorConverter.toByte(color.blue) & 0xff);
                        }
                    }
                    writer.write(new DataOutputStream(stream), data, data.length, false, palette, null, false, false);
                    // The PNG bytes keep the full width and height, and the sample steps are
                    // handed on with them.
                    return new RenderedImage(stream.toByteArray(), width, height, sampleX, sampleY, false);
                } catch (IllegalArgumentException | IOException | OutOfMemoryError e) {
                    // no image on failure
                }
            }
        } else {
            // Without a predictor the samples go unbuffered to a decoder chosen by component
            // count; any count other than 1, 3 or 4 gets null.
            if (components == 1) {
                return decodeGrayImage(listener, sampleX, sampleY, progressStart, progressEnd);
            }
            if (components == 3) {
                return decodeRgbImage(listener, sampleX, sampleY, progressStart, progressEnd);
            }
            if (components == 4) {
                return decodeCmykImage(listener, sampleX, sampleY, progressStart, progressEnd);
            }
        }
        return null;
    }

    /**
     * The field is not cleared, so a second call releases the same image again.
     */
    public final void releaseCachedImage() {
        RenderedImage cachedImage = this.cachedImage;
        if (cachedImage != null) {
            cachedImage.release();
        }
    }

    /**
     * Returns null on cancellation, when no bytes can be read, or when memory runs out; otherwise
     * it returns either the raw JPEG bytes or a bitmap decoded here.
     */
    private RenderedImage decodeDctImage(PdfProgressListener listener, int sampleX, int sampleY, int progressStart,
            int progressEnd) {
        ImageColorMap colorSpace = this.colorSpace;
        int components = colorSpace.components;
        int outWidth = width;
        int outHeight = height;
        double[] decode = colorSpace.decode;
        // A negative first decode value marks the samples as inverted.
        boolean inverted = decode[0] < 0.0;
        ColorSpace base = colorSpace.base;
        // Only single-component images that are inverted, Separation or DeviceN get a color
        // matrix; every other image keeps the inverted flag for the decoder.
        if (components == 1 && (inverted || base instanceof SeparationColorSpace
                || base instanceof DeviceNColorSpace)) {
            this.colorMatrix = new float[20];
            // Negation is chosen for an uninverted Black separation (the first colorant for
            // DeviceN) or for a plain inverted gray; every other case takes the linear mapping.
            if (base instanceof SeparationColorSpace
                    ? !inverted && ((SeparationColorSpace) base).colorantName.equals("Black")
                    : base instanceof DeviceNColorSpace
                            ? !inverted && ((DeviceNColorSpace) base).colorantNames[0].equals("Black")
                            : inverted) {
                // Negate red, green and blue
                float[] matrix = this.colorMatrix;
                matrix[0] = -1.0F;
                // Each channel becomes 255 minus its input, so a sample of 0 shows as 255 and 255
                // shows as 0.
                matrix[4] = 255.0F;
                matrix[6] = -1.0F;
                matrix[9] = 255.0F;
                matrix[12] = -1.0F;
                matrix[14] = 255.0F;
                matrix[18] = 1.0F;
            } else {
                // Map gray linearly between the colors of the lowest and highest sample
                byte[] index = {0};
                RgbColor dark = this.colorSpace.toRgb(index);
                int red0 = ColorConverter.toByte(dark.red) & 0xff;
                int green0 = ColorConverter.toByte(dark.green) & 0xff;
                int blue0 = ColorConverter.toByte(dark.blue) & 0xff;
                // A byte of -1 is 0xff, the highest sample, so the two toRgb calls give the colors
                // at both ends of the range.
                index[0] = -1;
                RgbColor light = this.colorSpace.toRgb(index);
                int red1 = ColorConverter.toByte(light.red);
                int green1 = ColorConverter.toByte(light.green);
                int blue1 = ColorConverter.toByte(light.blue);
                float[] matrix = this.colorMatrix;
                // Scale is the channel's span over 255 and offset is the dark value: dark 255 and
                // light 0 give scale -1 and offset 255, while dark 0 and light 255 give scale 1
                // and offset 0.
                matrix[0] = ((red1 & 0xff) - red0) / 255.0F;
                matrix[4] = red0;
                matrix[6] = ((green1 & 0xff) - green0) / 255.0F;
                matrix[9] = green0;
                matrix[12] = ((blue1 & 0xff) - blue0) / 255.0F;
                matrix[14] = blue0;
                matrix[18] = 1.0F;
            }
            // The color matrix now carries the inversion
            inverted = false;
        }
        byte[] data;
        RenderedImage image = null;
        try {
            PdfStream stream = this.source.getDecodedStream();
            int progressMid;
            int progress = 0;
            boolean cancelled = false;
            // A cached stream is read in one call, a decoding stream byte by byte with progress,
            // and a byte array stream is copied; any other stream gives no data.
            if (stream instanceof CachedStream) {
                CachedStream cached = (CachedStream) stream;
                cached.open();
                data = cached.readBytes();
                cached.close();
                progressMid = progressStart;
            } else if (stream instanceof DecodingStream) {
                // Reading the stream uses the first half of the progress range and row decoding
                // uses the second half.
                progressMid = (progressStart + progressEnd) / 2;
                DecodingStream decoding = (DecodingStream) stream;
                decoding.open();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024);
                int total = decoding.getSource().getLength();
                int count = 0;
                int chunk = 0;
                while (true) {
                    int value = decoding.read();
                    if (value == -1) {
                        break;
                    }
                    buffer.write((byte) value);
                    count++;
                    // Progress is reported after every 3001 bytes, comparing the bytes read so far
                    // with the length of the underlying source.
                    if (++chunk <= 3000) {
                        continue;
                    }
                    progress = updateProgress(listener, count, total, progress, progressStart, progressMid);
                    if (listener != null && listener.pdfCancelled()) {
                        cancelled = true;
                        break;
                    }
                    chunk = 0;
                }
                decoding.close();
                data = !cancelled ? buffer.toByteArray() : null;
            } else {
                data = stream instanceof ByteArrayStream ? ((ByteArrayStream) stream).toByteArray() : null;
                progressMid = progressStart;
            }
            if (cancelled || data == null) {
                return null;
            }
            JpegDecoder decoder = new JpegDecoder(new ByteArrayStream(data, 0, data.length, null), -1);
            // Gray, two-component and non-Lab three-component data skip row decoding, and their
            // JPEG bytes are returned as they are further down.
            if (components <= 3 && (components != 3 || !(base instanceof LabColorSpace))) {
                // The JPEG data is handed on undecoded
                if (listener != null && progressEnd > 0) {
                    // Nothing is decoded on this path, so the end of the range is reported at
                    // once.
                    listener.pdfUpdate(8, progressEnd);
                }
            } else if (components == 4) {
                int factor;
                // The reduction factor is the largest of 8, 4 or 2 that sampleY reaches, or
                // sampleY itself below 2: sampleY 5 gives 4, so a 1000 by 800 image decodes to 250
                // by 200.
                if (sampleY >= 8) {
                    factor = 8;
                } else if (sampleY >= 4) {
                    factor = 4;
                } else {
                    factor = 2;
                    if (sampleY < 2) {
                        factor = sampleY;
                    }
                }
                outWidth = width / factor;
                outHeight = height / factor;
                int[] pixels = new int[outWidth + 1];
                Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                decoder.open();
                for (int row = 0; row < outHeight; row++) {
                    // The decoder gets the inverted flag and the factor, so it reduces and
                    // converts each CMYK row itself.
                    decoder.readRow(pixels, inverted, factor);
                    bitmap.setPixels(pixels, 0, outWidth, 0, row, outWidth, 1);
                    if (row % 8 == 0) {
                        progress = updateProgress(listener, row, outHeight, progress, progressMid, progressEnd);
                        if (listener != null && listener.pdfCancelled()) {
                            // On cancellation the bitmap is recycled and both references cleared,
                            // so neither a bitmap nor raw bytes are returned.
                            bitmap.recycle();
                            data = null;
                            bitmap = null;
                            break;
                        }
                    }
                }
                decoder.close();
                if (bitmap != null) {
                    // The step left over after the factor is rounded up: sampleX 6 with factor 4
                    // gives ceil(1.5) = 2.
                    int scale = (int) Math.ceil((float) sampleX / factor);
                    image = new RenderedImage(bitmap, Bitmap.CompressFormat.JPEG, 80, outWidth, outHeight, scale, 1,
                            true);
                }
            } else {
                outWidth = width;
                outHeight = height;
                int[] pixels = new int[outWidth + 1];
                Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                decoder.open();
                if (components != 3) {
                    data = null;
                } else if (base instanceof LabColorSpace) {
                    ColorConverter lab = new ColorConverter();
                    // Each of the three tables maps a sample byte to the value of one Lab
                    // component before conversion to RGB.
                    int[][] tables = this.colorSpace.lookupTables;
                    for (int row = 0; row < outHeight; row++) {
                        for (int x = 0; x < outWidth; x++) {
                            lab.components[0] = tables[0][decoder.read()];
                            lab.components[1] = tables[1][decoder.read()];
                            lab.components[2] = tables[2][decoder.read()];
                            RgbColor color = base.toRgb(lab);
                            // Packs the color as an opaque ARGB int, since -16777216 is
                            // 0xff000000: red 255, green 0 and blue 0 give 0xffff0000.
                            pixels[x] = ((ColorConverter.toByte(color.red) & 0xff) << 16) - 16777216
                                    + ((ColorConverter.toByte(color.green) & 0xff) << 8)
                                    + (ColorConverter.toByte(color.blue) & 0xff);
                        }
                        bitmap.setPixels(pixels, 0, outWidth, 0, row, outWidth, 1);
                        if (row % 8 == 0) {
                            // Every eighth row reports progress and checks cancellation;
                            // cancelling clears both bitmap and data, so null is returned.
                            progress = updateProgress(listener, row, height, progress, progressMid, progressEnd);
                            if (listener != null && listener.pdfCancelled()) {
                                data = null;
                                bitmap = null;
                                break;
                            }
                        }
                    }
                } else {
                    for (int row = 0; row < outHeight; row++) {
                        for (int x = 0; x < outWidth; x++) {
                            pixels[x] = ((byte) decoder.read() << 16) - 16777216 + ((byte) decoder.read() << 8)
                                    + (byte) decoder.read();
                        }
                        bitmap.setPixels(pixels, 0, outWidth, 0, row, outWidth, 1);
                        if (row % 8 == 0) {
                            progress = updateProgress(listener, row, height, progress, progressMid, progressEnd);
                            if (listener != null && listener.pdfCancelled()) {
                                data = null;
                                bitmap = null;
                                break;
                            }
                        }
                    }
                }
                decoder.close();
                image = bitmap != null
                        ? new RenderedImage(bitmap, Bitmap.CompressFormat.JPEG, 80, outWidth, outHeight, 1, 1, true)
                        : null;
            }
        } catch (OutOfMemoryError e) {
            return null;
        }
        // Only the pass-through path leaves image null with data set, so the raw JPEG bytes are
        // wrapped at full size with the original sample steps.
        if (image == null && data != null) {
            try {
                return new RenderedImage(data, outWidth, outHeight, sampleX, sampleY, true);
            } catch (OutOfMemoryError e) {
                // no image on failure
            }
        }
        return image;
    }

    /**
     * Returns the unmasked image when the sizes do not match or reading the mask fails, and null
     * only if the masked result cannot be wrapped.
     */
    private RenderedImage applyStencilMask(PdfProgressListener listener, int targetWidth, int targetHeight,
            int sampleX, int sampleY, int progress) {
        // Decode the image without its mask, then clear the alpha of every masked pixel
        PdfStream mask = alphaSource;
        // createImage sees no mask while it renders at steps 1 and 1; the field is restored
        // straight after, before the mask is read.
        alphaSource = null;
        RenderedImage image = createImage(listener, targetWidth, targetHeight, 1, 1, progress, progress);
        alphaSource = mask;
        // Masking needs the rendered image at full width and the decoded size equal to the stream
        // size, because mask bits are matched to pixels one to one.
        if (image.width == width && decodedWidth == width && decodedHeight == height) {
            Bitmap bitmap = null;
            boolean opened = false;
            try {
                Bitmap unmasked = image.bitmap;
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // Mask rows are packed eight pixels per byte and rounded up, so width 20 takes 3
                // bytes.
                int rowBytes = (decodedWidth + 7) / 8;
                byte[] bits = new byte[rowBytes];
                alphaSource.open();
                opened = true;
                boolean invert = this.invertBits;
                // A DecodeFilter mask flips the sense given by invertBits.
                if (alphaSource instanceof DecodeFilter) {
                    invert ^= true;
                }
                // Seven spare slots let the last mask byte touch eight pixels without bounds
                // checks: width 20 reaches index 23 of a 27-slot array.
                int[] pixels = new int[width + 7];
                for (int row = 0; row < height; row++) {
                    unmasked.getPixels(pixels, 0, width, 0, row, width, 1);
                    alphaSource.read(bits, 0, rowBytes);
                    // Without inversion a set bit hides its pixel; the high bit maps to the
                    // leftmost pixel, and masking with 0xffffff keeps RGB and zeroes alpha.
                    if (!invert) {
                        for (int x = 0, i = 0; x < width; x += 8, i++) {
                            byte value = bits[i];
                            if (value != 0) {
                                if ((value & 0x80) != 0) {
                                    pixels[x] &= 0xffffff;
                                }
                                if ((value & 0x40) != 0) {
                                    pixels[x + 1] &= 0xffffff;
                                }
                                if ((value & 0x20) != 0) {
                                    pixels[x + 2] &= 0xffffff;
                                }
                                if ((value & 0x10) != 0) {
                                    pixels[x + 3] &= 0xffffff;
                                }
                                if ((value & 8) != 0) {
                                    pixels[x + 4] &= 0xffffff;
                                }
                                if ((value & 4) != 0) {
                                    pixels[x + 5] &= 0xffffff;
                                }
                                if ((value & 2) != 0) {
                                    pixels[x + 6] &= 0xffffff;
                                }
                                if ((value & 1) != 0) {
                                    pixels[x + 7] &= 0xffffff;
                                }
                            }
                        }
                    } else {
                        // With inversion a clear bit hides its pixel instead.
                        for (int x = 0, i = 0; x < width; x += 8, i++) {
                            byte value = bits[i];
                            if (value != 255) {
                                if ((value & 0x80) == 0) {
                                    pixels[x] &= 0xffffff;
                                }
                                if ((value & 0x40) == 0) {
                                    pixels[x + 1] &= 0xffffff;
                                }
                                if ((value & 0x20) == 0) {
                                    pixels[x + 2] &= 0xffffff;
                                }
                                if ((value & 0x10) == 0) {
                                    pixels[x + 3] &= 0xffffff;
                                }
                                if ((value & 8) == 0) {
                                    pixels[x + 4] &= 0xffffff;
                                }
                                if ((value & 4) == 0) {
                                    pixels[x + 5] &= 0xffffff;
                                }
                                if ((value & 2) == 0) {
                                    pixels[x + 6] &= 0xffffff;
                                }
                                if ((value & 1) == 0) {
                                    pixels[x + 7] &= 0xffffff;
                                }
                            }
                        }
                    }
                    bitmap.setPixels(pixels, 0, width, 0, row, width, 1);
                }
                // The unmasked image is released only once the masked bitmap is fully built.
                alphaSource.close();
                image.release();
            } catch (IllegalArgumentException | IOException | Error e) {
                // On failure the mask stream is closed if it was opened and the partial bitmap
                // recycled, and the unmasked image is returned instead.
                if (opened) {
                    alphaSource.close();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                return image;
            }
            try {
                // PNG is used here because it keeps the alpha cleared by the mask, which JPEG
                // compression would drop.
                return new RenderedImage(bitmap, Bitmap.CompressFormat.PNG, 100, width, height, sampleX, sampleY,
                        true);
            } catch (IllegalArgumentException | Error e) {
                return null;
            }
        }
        return image;
    }
}
