/*
 * Keeps an image as encoded bytes plus a downsampled Bitmap decoded from them. Both constructors
 * first settle the byte array and original size, then call decodeScaled, which runs decode with a
 * BitmapFactory sample factor and stores the result in bitmap. recycle later drops both the bitmap
 * and the bytes. Recycling code locks on the Bitmap object being recycled.
 */
package com.fenvidor.android.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import com.fenvidor.android.pdf.pdf.RenderConfig;

import java.io.ByteArrayOutputStream;

public final class RenderedImage {
    public IndexColor key = new IndexColor();
    public int width;
    public int height;
    public int originalWidth;
    int originalHeight;
    public Bitmap bitmap;

    byte[] data;
    int sampleSize = 0;


    /**
     * Compresses bitmap into data before any decoding. If bitmap is null or compress returns
     * false, data and bitmap stay null and nothing is decoded.
     */
    public RenderedImage(Bitmap bitmap, CompressFormat compressFormat, int compression, int originalWidth, int originalHeight, int scaledWidth, int scaledHeight, boolean recycle) {
        if (bitmap != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            if (bitmap.compress(compressFormat, compression, output)) {
                if (recycle) {
                    bitmap.recycle();
                }
                this.data = output.toByteArray();
                this.originalWidth = originalWidth;
                this.originalHeight = originalHeight;
                decodeScaled(scaledWidth, scaledHeight);
            }
        }
    }

    public final void recycle() {
        Bitmap current = this.bitmap;
        if (current != null) {
            synchronized (current) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
        }
        // Clearing data makes getDataSize return 0 and stops decodeScaled from decoding again.
        this.data = null;
    }

    public RenderedImage(byte[] imageBytes, int originalWidth, int originalHeight, int scaledWidth, int scaledHeight, boolean recycle) {
        // When recycle is false, the bytes are decoded at sample factor 1 and stored again as
        // lossless PNG. originalWidth and originalHeight then come from the decoded bitmap, not
        // from the arguments.
        if (!recycle) {
            decode(imageBytes, 0, imageBytes.length, 1, 1, false);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            if (this.bitmap.compress(CompressFormat.PNG, 100, os)) {
                this.data = os.toByteArray();
                this.originalWidth = this.bitmap.getWidth();
                this.originalHeight = this.bitmap.getHeight();
                synchronized (this.bitmap) {
                    this.bitmap.recycle();
                    this.bitmap = null;
                }
            }
        } else {
            // Otherwise the caller's bytes and sizes are kept as given.
            this.data = imageBytes;
            this.originalWidth = originalWidth;
            this.originalHeight = originalHeight;
        }
        decodeScaled(scaledWidth, scaledHeight);
    }

    public final void decodeScaled(int scaledWidth, int scaledHeight) {
        // Decodes again only when bytes exist and either there is no bitmap or scaledHeight
        // exceeds the sample size last raised by decode. sampleSize starts at 0.
        if (this.data != null && (this.bitmap == null || scaledHeight > this.sampleSize)) {
            Bitmap tempBitmap = this.bitmap;
            decode(this.data, 0, this.data.length, scaledWidth, scaledHeight, true);
            // The old bitmap is recycled only after the new decode has replaced the field.
            if (tempBitmap != null) {
                synchronized (tempBitmap) {
                    tempBitmap.recycle();
                }
            }
        }
    }

    private void decode(byte[] imageBytes, int offset, int length, int scaledWidth, int scaledHeight, boolean isPortrait) {
        int maxPixels;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inDither = true;
        RenderConfig config = RenderConfig.instance;
        if (config != null) {
            bitmapOptions.inPreferredConfig = config.getBitmapConfig();
        } else {
            bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        // The larger argument becomes the sample factor, capped at 24, so arguments 3 and 30 give
        // 24.
        bitmapOptions.inSampleSize = Math.max(scaledWidth, scaledHeight);
        if (bitmapOptions.inSampleSize >= 25) {
            bitmapOptions.inSampleSize = 24;
        }
        this.bitmap = null;
        maxPixels = 5000000;
        while (bitmapOptions.inSampleSize < 25) {
            try {
                bitmapOptions.inJustDecodeBounds = true;
                // Raise the sample size until the decoded image fits in maxPixels
                boolean checkedSize = false;
                // Each pass reads only the bounds at the current factor. A 4000x3000 source at
                // factor 1 reports 12000000 pixels, which is over 5000000, so the factor rises to
                // 2, giving 2000x1500, which fits.
                while (!checkedSize) {
                    BitmapFactory.decodeByteArray(imageBytes, 0, length, bitmapOptions);
                    if (bitmapOptions.outWidth * bitmapOptions.outHeight > maxPixels) {
                        this.sampleSize = ++bitmapOptions.inSampleSize;
                        continue;
                    }
                    checkedSize = true;
                }
                bitmapOptions.inJustDecodeBounds = false;
                this.bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, length, bitmapOptions);
                // width and height come from this full decode's outWidth and outHeight.
                this.width = bitmapOptions.outWidth;
                this.height = bitmapOptions.outHeight;
                return;
            } catch (OutOfMemoryError err) {
                // Halving the pixel budget forces a higher factor on the retry. The loop ends once
                // the factor reaches 25, leaving bitmap null.
                maxPixels /= 2;
                continue;

            } catch (Exception e) {
                // Any other exception leaves bitmap null.
                return;
            }
        }
    }

    public final int getDataSize() {
        if (this.data == null) {
            return 0;
        }
        return this.data.length;
    }
}
