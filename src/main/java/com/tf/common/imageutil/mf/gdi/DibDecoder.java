/*
 * Decodes the pixel rows of a device-independent bitmap into an Android Bitmap, using the width,
 * height, compression, color masks and color table held in the inherited header. Depths of 1, 4
 * and 8 bits look each index up in the color table, 16-bit pixels are unpacked with the masks, and
 * 24- and 32-bit data go to the superclass. A positive header height means rows are stored
 * bottom-up, so they are flipped; a negative height keeps them in order. After each Bitmap is
 * built, header and pixelData are cleared.
 */
package com.tf.common.imageutil.mf.gdi;

import android.graphics.Bitmap;

import com.tf.common.imageutil.metafile.data.ArgbColor;

public final class DibDecoder extends GdiBitmapDecoder {
	
    /**
     * Bit counts 8 and 16 produce RGB_565, which keeps no alpha; every other count, including the
     * 2 passed by the monochrome path, produces ARGB_8888.
     */
    private static Bitmap createBitmap(int[] pixels, int stride, int width, int height, int bitCount) {
        Bitmap.Config config;
        switch(bitCount) {
            case 2: case 4:
                config = Bitmap.Config.ARGB_8888;
                break;
            case 8: case 16:
                config = Bitmap.Config.RGB_565;
                break;
            default:
                config = Bitmap.Config.ARGB_8888;
        }
        return Bitmap.createBitmap(pixels, 0, stride, width, height, config);
    }

    /**
     * Rejects a negative width, or a size where width times (|height| + 1) passes
     * Integer.MAX_VALUE; the extra row covers the width * (height + 1) arrays of the 1- and 4-bit
     * paths. Width 65536 with height -32767 gives 65536 * 32768 = 2^31 and is rejected.
     */
    private static void checkDimensions(int width, int height) {
        if (width < 0 || (long) width * (Math.abs((long) height) + 1) > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Unsupported bitmap size: " + width + "x" + height);
        }
    }

    /**
     * Shifts the field selected by mask down to bit 0 and maps it to 0..255: fields of 8 bits or
     * more keep their top 8 bits, shorter ones are scaled by 255 / (2^bits - 1). For the 5-bit
     * mask 0xF800, a field of 31 gives 255 and a field of 16 gives 16 * 255 / 31 = 131. An empty
     * mask yields 0.
     */
    private static int maskedTo8Bit(int value, int mask) {
        if (mask == 0) {
            return 0;
        }
        int v = (value & mask) >>> Integer.numberOfTrailingZeros(mask);
        int bits = Integer.bitCount(mask);
        return bits >= 8 ? v >>> (bits - 8) : (v * 255) / ((1 << bits) - 1);
    }

    /**
     * A missing color table or an index past its end gives 0 rather than throwing.
     */
    private static int colorAt(int[] colors, int index) {
        return colors != null && index < colors.length ? colors[index] : 0;
    }

    @Override
    public final Object reloadAs1Bit(ArgbColor transparentColor, ArgbColor overlayColor) {
   		// Source rows are padded to 32-bit words: (width * bitCount + 31) / 32 words, times 4 for
   		// bytes. A 10-pixel 1-bit row gives 41 / 32 = 1 word, so a pitch of 4 bytes.
   		long lineData = header.width * header.bitCount + 31;
   		int stride = (int) (lineData / 32);
   		byte[] bitmapData = pixelData;
   		int pitch = stride * 4;
   		return decodeMonochrome(bitmapData, pitch);
    }
    
    
    @Override
    public final Object createFromHandle(ArgbColor clippingRegInfo) {
        return ((Bitmap) image);
    }

    @Override
    public final Object load24Bit(byte[] pixelData, int stride) {
        Bitmap result = (Bitmap) super.load24Bit(pixelData, stride);
        // The header and pixel buffer are dropped after the superclass decode, as in the other
        // loads; the decoders here dereference header, so a later load on this instance finds it
        // null.
        header = null;
        this.pixelData = null;
        return result;
    }

    @Override
    public final Object load32Bit(byte[] pixelData, int stride) {
    	Bitmap result = (Bitmap) super.load32Bit(pixelData, stride);
    	header = null;
    	this.pixelData = null;
        return result;
    }

    @Override
    public final Object createFromPixels(int[] pixels, int stride, int width,
    		int height, int bitCount) {
        return createBitmap(pixels, stride, width, height, bitCount);
    }
    
    /**
     * Reads pitch bytes per source row, starting at row * pitch, and maps each bit through the
     * two-entry color table.
     */
    private Bitmap decodeMonochrome(byte[] bitmapData, int pitch) {
        int width = (int) header.width;
        int height = (int) header.height;
        checkDimensions(width, height);
        
        if (height < 0) {
            height = height * -1;
        }
        
        ColorTable ct = header.colorTable;
        int[] pixels = new int[width * (height + 1)];
        
        // set all the pixels
        int[] colors = null;
        if (ct != null) {
            colors = ct.colors;
        }
        
        for (int i = 0; i < height; i++) {
            // With a positive header height, source row i lands at destination row height - 1 - i;
            // with a negative height it lands at row i.
            int indexImage1 = (height - 1 - i) * width;
            int indexImage2 = i * width;
            int index = i * pitch;
            int start = 0;
            // Whole bytes are unpacked while start < width - 8, stopping at the end of bitmapData
            // and leaving later pixels at 0. Because the test is strict, the last byte of a row
            // goes to the tail loop even when width is a multiple of 8.
            for (; start < (width - 8) && index >= 0 && index < bitmapData.length; start = start + 8, ++index) {
                if (header.height > 0) {
                    pixels[indexImage1 + start + 7] = colorAt(colors, 0x01 & bitmapData[index]);
                    pixels[indexImage1 + start + 6] = colorAt(colors, 0x01 & (bitmapData[index] >>> 0x01));
                    pixels[indexImage1 + start + 5] = colorAt(colors, 0x01 & (bitmapData[index] >>> 0x02));
                    pixels[indexImage1 + start + 4] = colorAt(colors, 0x01 & (bitmapData[index] >>> 0x03));
                    pixels[indexImage1 + start + 3] = colorAt(colors, 0x01 & (bitmapData[index] >>> 0x04));
                    pixels[indexImage1 + start + 2] = colorAt(colors, 0x01 & (bitmapData[index] >>> 0x05));
                    pixels[indexImage1 + start + 1] = colorAt(colors, 0x01 & (bitmapData[index] >>> 0x06));
                    // The most significant bit is the leftmost pixel: bit 7 becomes pixel start,
                    // bit 0 pixel start + 7.
                    pixels[indexImage1 + start] = colorAt(colors, 0x01 & (bitmapData[index] >>> 0x07));
                } else {
                    pixels[indexImage2 + start + 7] = colorAt(colors, 0x01 & bitmapData[index]);
                    pixels[indexImage2 + start + 6] = colorAt(colors, 0x01 & (bitmapData[index] >>> 0x01));
                    pixels[indexImage2 + start + 5] = colorAt(colors, 0x01 & (bitmapData[index] >>> 0x02));
                    pixels[indexImage2 + start + 4] = colorAt(colors, 0x01 & (bitmapData[index] >>> 0x03));
                    pixels[indexImage2 + start + 3] = colorAt(colors, 0x01 & (bitmapData[index] >>> 0x04));
                    pixels[indexImage2 + start + 2] = colorAt(colors, 0x01 & (bitmapData[index] >>> 0x05));
                    pixels[indexImage2 + start + 1] = colorAt(colors, 0x01 & (bitmapData[index] >>> 0x06));
                    pixels[indexImage2 + start] = colorAt(colors, 0x01 & (bitmapData[index] >>> 0x07));
                }
            }
            // For width 10, start is 8 after one whole byte, so only bitPos 1 and 0 pass the width
            // test, taking bits 6 and 7 into pixels 9 and 8.
            for (int bitPos = 7; bitPos >= 0 && index >= 0 && index < bitmapData.length; bitPos--) {
                if (start + bitPos < header.width) {
                    if (header.height > 0) {
                        pixels[indexImage1 + start + bitPos] = colorAt(colors, 0x01 & (bitmapData[index]
                                >>> (7 - bitPos)));
                    } else {
                        pixels[indexImage2 + start + bitPos] = colorAt(colors, 0x01 & (bitmapData[index]
                                >>> (7 - bitPos)));
                    }
                }
            }
        }
        // The width doubles as the row stride, so the spare last row of the array is never read.
        Bitmap result = createBitmap(pixels, width, width, height, 2);
        header = null;
        pixelData = null;
        return result;
    }

    @Override
    public final Object load16Bit(byte[] bitmapData, int pitch) {
        int width = (int) header.width;
        int height = (int) header.height;
        checkDimensions(width, height);
        
        if (height < 0) {
            height = height * -1;
        }
        
        int[] pixels = new int[width * height];
        // compression 3 : the color masks are given as bit fields
        boolean fBitfields = header.compression == 3;
        
        for (int i = 0; i < height; i++) {
            int indexImage1 = (height - 1 - i) * width;
            int indexImage2 = i * width;
            int index = i * pitch;
            
            if (fBitfields) {
                for (int k = 0; k < width && index >= 0 && index + 1 < bitmapData.length; k++) {
                    // Each pixel is two bytes, low byte first; the loop needs index + 1 inside the
                    // data, so a trailing odd byte is ignored.
                    int value = ((bitmapData[index++] & 0xFF))
                            | ((bitmapData[index++] & 0xFF) << 8);
                    // With bit-field compression each channel comes from its own mask through
                    // maskedTo8Bit, and alpha is forced to 0xFF.
                    int argb = (0xFF << 24) | (maskedTo8Bit(value, header.redMask) << 16)
                            | (maskedTo8Bit(value, header.greenMask) << 8)
                            | maskedTo8Bit(value, header.blueMask);
                    if (header.height > 0) {
                        pixels[k + indexImage1] = argb;
                    } else {
                        pixels[k + indexImage2] = argb;
                    }
                }
            } else {
                for (int k = 0; k < width && index >= 0 && index + 1 < bitmapData.length; k++) {
                    int temp = (((bitmapData[index++] & 0xFF)) | ((bitmapData[index++] & 0xFF) << 8));
                    // This branch relies on the 5-5-5 masks 0x7C00, 0x03E0 and 0x001F that the
                    // header sets when compression is not 3, moving each 5-bit channel to the top
                    // of its byte. For 0x7FFF, red 31 << 19, green 31 << 11 and blue 0x1F << 3
                    // give 0xFFF8F8F8.
                    int red = ((temp & header.redMask) >> 10);
                    int green = ((temp & header.greenMask) >> 5);
                    int blue = ((temp & header.blueMask) << 3);
                    if (header.height > 0) {
                        pixels[k + indexImage1] = (0xFF << 24) | red << 19 | green << 11 | blue;
                    } else {
                        pixels[k + indexImage2] = (0xFF << 24) | red << 19 | green << 11 | blue;
                    }
                }
            }
        }
        Bitmap result = createBitmap(pixels, (int) header.width, (int) header.width, height, 16);
        header = null;
        pixelData = null;
        return result;
    }

    @Override
    public final Object load8Bit(byte[] bitmapData, int pitch) {
        int width = (int) header.width;
        int height = (int) header.height;
        checkDimensions(width, height);
        
        if (height < 0) {
            height *= -1;
        }
        
        int[] pixels = new int[width * height];
        
        // set all the pixels
        int[] colors = header.colorTable.colors;
        
        for (int i = 0; i < height; i++) {
            int index = i * pitch;
            for (int k = 0; k < width && index >= 0 && index < bitmapData.length; k++) {
                // A byte above 127 reads as negative, so it is masked back to 0..255 before the
                // palette lookup.
                int colorIndex = bitmapData[index++];
                
                if (colorIndex < 0) {
                    colorIndex = colorIndex & 0xFF;
                }
                
                if (header.height > 0) {
                    pixels[((height - 1 - i) * width) + k] = colorAt(colors, colorIndex);
                } else {
                    pixels[(i * width) + k] = colorAt(colors, colorIndex);
                }
            }
        }
        Bitmap result = createBitmap(pixels, width, width, height, 8);
        header = null;
        pixelData = null;
        return result;
    }

    @Override
    public final Object load4Bit(byte[] bitmapData, int pitch) {
        int width = (int) header.width;
        int height = (int) header.height;
        checkDimensions(width, height);
        
        if (height < 0) {
            height = height * -1;
        }
        
        int[] pixels = new int[width * (height + 1)];
        
        // set all the pixels
        int[] colors = header.colorTable.colors;
        
        for (int i = 0; i < height; i++) {
            int indexImage1 = (height - 1 - i) * width;
            int indexImage2 = i * width;
            int index = i * pitch;
            for (int k = 0; k < width && index >= 0 && index < bitmapData.length; index++, k += 2) {
                // The high nibble is the left pixel and the low nibble the right one.
                int color1 = (0x0F & (bitmapData[index] >> 4));
                int color2 = (0x0F & (bitmapData[index]));
                if (header.height > 0) {
                    pixels[indexImage1 + k] = colorAt(colors, color1);
                    // For an odd width the low nibble of the last byte is dropped: width 5 reads 3
                    // bytes for pixels 0-1, 2-3 and 4.
                    if (k + 1 < width) pixels[indexImage1 + k + 1] = colorAt(colors, color2);
                } else {
                    pixels[indexImage2 + k] = colorAt(colors, color1);
                    if (k + 1 < width) pixels[indexImage2 + k + 1] = colorAt(colors, color2);
                }
            }
        }
        Bitmap result = createBitmap(pixels, width, width, height, 4);
        header = null;
        pixelData = null;
        return result;
    }

    @Override
    public final Object load1Bit(byte[] bitmapData, int pitch) {
        return decodeMonochrome(bitmapData, pitch);
    }
}
