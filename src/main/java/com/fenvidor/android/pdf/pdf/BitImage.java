package com.fenvidor.android.pdf.pdf;

import com.fenvidor.android.pdf.render.PdfProgressListener;
import com.fenvidor.android.pdf.render.XYRect;
import java.util.Arrays;
import java.util.Vector;

/**
 * Writable 1-bit-per-pixel bitmap with copy/blit/crop operations.
 * Stored MSB-first with row stride rounded up to a byte. Leaves the
 * storage unallocated when the dimensions are implausible. Tracks a
 * dirty rectangle and keeps a queue of pending blits.
 */

final class BitImage extends ObjectBase {

    int width;
    int height;
    int stride;
    int fillValue;

    byte[] bits;                      // 1-bit-per-pixel packed MSB-first
    short[] shortValues;              // source data consumed by DecodeFilter.packBits
    Vector<PendingBlit> pendingBlits; // blits queued by queueBlit

    XYRect clip;                      // current "dirty" rectangle

    final DecodeFilter decoder;

    public BitImage(DecodeFilter outer, int index, int width, int height,
            boolean allocateNow, int fill) {
        super(outer, index);
        decoder = outer;
        this.width = width;
        this.height = height;
        this.bits = null;
        this.fillValue = fill;
        // Stride is byte-rounded width (so each row starts at a byte).
        this.stride = width + 7 >> 3;
        if (width <= 0 || height <= 0 || stride <= 0 || height >= 2147483646 / stride) {
            // Implausible size: leave the image without storage.
            bits = null;
            return;
        }
        if (allocateNow) {
            allocateBits();
        }
        clip = new XYRect(0, 0, 0, 0);
    }

    private void allocateBits() {
        // 1 extra byte beyond last row (sentinel for blit overread).
        bits = new byte[height * stride + 1];
        // keep last byte zero, it's used as a sentinel
        bits[height * stride] = 0;
        if (this.fillValue != 0) {
            Arrays.fill(bits, 0, height * stride, (byte) 0xFF);
        }
    }

    @Override
    public final int getKind() {
        return 0;
    }

    // ── Pixel-level access ─────────────────────────────────────────────────

    /**
     * Returns the pixel at (x, y) as 0 or 1. Out-of-bounds reads
     * return 0.
     */
    public final int testPixel(int x, int y) {
        if (x < 0 || x >= width || y < 0 || y >= height) {
            return 0;
        }
        return (bits[y * stride + (x >> 3)] >> (7 - (x & 7))) & 0x1;
    }

    /** Set an individual pixel to 1. */
    public final void setPixel(int x, int y) {
        bits[y * stride + (x >> 3)] |= (byte) (0x80 >> (x & 7));
    }

    /** Set an individual pixel to 0. */
    public final void clearPixel(int x, int y) {
        bits[y * stride + (x >> 3)] &= (byte) (0x7f7f >> (x & 7));
    }

    /**
     * Set up a cursor positioned at (x,y). Rows outside the bitmap or
     * x past the right edge give an exhausted cursor; a negative x
     * yields leading zeros before the first real pixel.
     */
    public final void getPixel(int x, int y, BitCursor c) {
        if (y >= 0 && y < height && x < width) {
            int rowStart = y * stride;
            if (x < 0) {
                c.bytePos = rowStart;
                c.bitPos = 7;
                c.count = x;
            } else {
                c.bytePos = rowStart + (x >> 3);
                c.bitPos = 7 - (x & 7);
                c.count = x;
            }
        } else {
            // out of bounds — cursor is at end of row
            c.bytePos = -1;
        }
    }

    /** Returns the next pixel value (0 or 1); advances cursor.
     * Returns 0 once past the right edge. */
    public final int nextPixel(BitCursor c) {
        if (c.bytePos == -1) {
            return 0; // out of bounds
        }
        if (c.count < 0) {
            c.count++;
            return 0; // x < 0 — virtual zeros on the left
        }
        int pixel = bits[c.bytePos] >> c.bitPos & 1;
        c.count++;
        if (c.count == width) {
            c.bytePos = -1;
        } else if (c.bitPos == 0) {
            c.bitPos = 7;
            c.bytePos++;
            bits[c.bytePos] = bits[c.bytePos];
        } else {
            c.bitPos--;
        }
        return pixel;
    }

    /** Copies the w×h area at (x, y) into a new bitmap. */
    public final BitImage subImage(int x, int y, int w, int h) {
        BitImage s = new BitImage(decoder, 0, w, h, true, 0);
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                if (testPixel(x + col, y + row) != 0) {
                    s.setPixel(col, row);
                }
            }
        }
        return s;
    }

    // ── Buffer growth ──────────────────────────────────────────────────────

    /**
     * Grow this bitmap to newHeight rows. fill=1 sets the added rows
     * to 1, any other value leaves them 0.
     */
    public final void resize(int newHeight, int fill) {
        if (newHeight <= height || stride <= 0 || newHeight >= 2147483646 / stride) {
            return;
        }
        byte[] newBits = new byte[newHeight * stride + 1];
        System.arraycopy(bits, 0, newBits, 0, bits.length);
        bits = newBits;
        if (fill == 1) {
            Arrays.fill(newBits, height * stride, newHeight * stride, (byte) 0xff);
        } else {
            Arrays.fill(newBits, height * stride, newHeight * stride, (byte) 0);
        }
        height = newHeight;
        // Keep the sentinel byte after the last row zero.
        bits[height * stride] = 0;
    }

    // ── Blits ──────────────────────────────────────────────────────────────

    /**
     * Compose `src` into this bitmap at (destX, destY) using the given
     * compose mode (0=OR, 1=AND, 2=XOR, 3=XNOR, 4=REPLACE).
     *
     * Sources holding queued blits or short-valued data are written
     * directly into our rows and then released. Otherwise rows are
     * combined byte by byte: a plain copy for byte-aligned blits
     * outside the dirty rectangle, an unrolled OR for byte-aligned
     * mode 0, and a shifting path for everything else.
     *
     * The optional PdfProgressListener is polled every 50 rows and
     * may cancel the blit.
     */
    public final void composePixels(BitImage src, int destX, int destY, int mode,
            PdfProgressListener l) {
        // Clip the source rows to our bounds.
        int srcY0 = 0;
        if (destY < 0) {
            srcY0 = -destY;
        }
        int srcY1 = src.height;
        if (destY + srcY1 > height) {
            srcY1 = height - destY;
        }
        if (srcY0 >= srcY1) {
            return;
        }

        // Destination columns, starting at a byte boundary.
        int destX0 = 0;
        if (destX >= 0) {
            destX0 = destX & (~0 ^ 7);
        }
        int destX1 = src.width + destX;
        if (destX1 > width) {
            destX1 = width;
        }
        if (destX0 >= destX1) {
            return;
        }

        // Pre-compute several "which path" flags.
        boolean bitOffsetByte = destX % 8 == 0 && destX >= 0;
        boolean destFullyOutsideRegion = destX >= clip.x + clip.width
                || destY >= clip.y + clip.height
                || destX + src.width <= clip.x
                || destY + src.height <= clip.y;
        boolean fastBlit = bitOffsetByte && destFullyOutsideRegion
                && decoder.defaultPixel == 0
                && (mode == 0 || mode == 2 || mode == 4);
        boolean simpleOr = bitOffsetByte && mode == 0;

        // ── An empty dirty rectangle is set; a non-empty one is
        //     grown to cover this blit. ──
        if (clip.width > 0) {
            int nx0 = Math.min(clip.x, destX);
            int ny0 = Math.min(clip.y, destY);
            int nx1 = Math.max(clip.x + clip.width, destX + src.width);
            int ny1 = Math.max(clip.y + clip.height, destY + src.height);
            clip.set(nx0, ny0, nx1 - nx0, ny1 - ny0);
        } else {
            clip.set(destX, destY, src.width, src.height);
        }

        // ── Source with queued blits: write each queued bitmap's data
        //     into our rows at its offset. ──
        if (src.pendingBlits != null) {
            for (int i = 0; i < src.pendingBlits.size(); i++) {
                PendingBlit blit = src.pendingBlits.elementAt(i);
                int blitDestX = destX + blit.offsetX;
                int blitDestY = destY + blit.offsetY;
                int stride = this.stride;
                int byteOffset = blitDestX / 8;
                BitImage pb = blit.bitmap;
                int offset = blitDestY * stride + byteOffset;
                short[] pbShortValues = pb.shortValues;
                int pbWidth = pb.width;
                int pbHeight = pb.height;
                byte[] destBits2 = bits;
                int localSrcY = 0;
                for (int row = 0; row < pbHeight; row++) {
                    localSrcY += DecodeFilter.packBits(
                            pbShortValues, localSrcY, pbWidth,
                            destBits2, offset, blitDestX % 8);
                    offset += stride;
                }
            }
            src.pendingBlits = null;
            return;
        }

        // ── Source held as short values: write it row by row into
        //     our bits[]. ──
        if (src.shortValues != null) {
            int stride = this.stride;
            int byteOffset = destX / 8;
            int offset = destY * stride + byteOffset;
            short[] shortValues = src.shortValues;
            int srcWidth = src.width;
            int srcHeight = src.height;
            byte[] destBits2 = bits;
            int localSrcY = 0;
            for (int row = 0; row < srcHeight; row++) {
                localSrcY += DecodeFilter.packBits(
                        shortValues, localSrcY, srcWidth,
                        destBits2, offset, destX % 8);
                offset += stride;
            }
            src.shortValues = null;
            return;
        }

        // ── Lazy-allocate our storage if needed. ──
        if (bits == null) {
            allocateBits();
        }

        // ── Pre-compute masks for the leading/trailing partial bytes. ──
        int bitOffset = destX & 7; // bit position inside the first byte
        int endRemainder = destX1 & 7;
        int trailShift = endRemainder != 0 ? 8 - endRemainder : 0;
        int trailMaskHigh = 255 << trailShift;
        int trailMaskLow = endRemainder != 0 ? 255 >>> endRemainder : 0;
        int combinedMask = 255 >>> bitOffset & trailMaskHigh;
        boolean singleByteRow = destX0 == (destX1 - 1 & (~0 ^ 7));

        int pollCounter = 0;
        for (int y = srcY0; y < srcY1; y++) {
            if (++pollCounter > 50) {
                if (l != null && l.pdfCancelled()) {
                    return;
                }
                pollCounter = 0;
            }
            if (singleByteRow) {
                // Destination span fits in a single byte.
                if (destX >= 0) {
                    int byteOffset = (destY + y) * this.stride + (destX >> 3);
                    int srcIdx = y * src.stride;
                    int srcByte1 = src.bits[srcIdx] & 255;
                    int destByte = this.bits[byteOffset];
                    switch (mode) {
                        case 0: {
                            destByte |= srcByte1 >>> bitOffset & trailMaskHigh;
                            break;
                        }
                        case 1: {
                            destByte &= ((srcByte1 | 65280) >>> bitOffset | trailMaskLow);
                            break;
                        }
                        case 2: {
                            destByte ^= srcByte1 >>> bitOffset & trailMaskHigh;
                            break;
                        }
                        case 3: {
                            int mask = (srcByte1 ^ 255) >>> bitOffset;
                            destByte ^= mask & trailMaskHigh;
                            break;
                        }
                        case 4: {
                            destByte &= ~combinedMask;
                            destByte |= srcByte1 >>> bitOffset & combinedMask;
                            break;
                        }
                    }
                    this.bits[byteOffset] = (byte) destByte;
                } else {
                    // dest x<0; source goes from byte offset -x>>3.
                    int byteOffset = (destY + y) * this.stride;
                    int srcIdx = y * src.stride + ((-destX) >> 3);
                    int srcByte1 = src.bits[srcIdx] & 255;
                    int destByte = this.bits[byteOffset];
                    switch (mode) {
                        case 0: {
                            destByte |= srcByte1 & trailMaskHigh;
                            break;
                        }
                        case 1: {
                            destByte &= srcByte1 | trailMaskLow;
                            break;
                        }
                        case 2: {
                            destByte ^= srcByte1 & trailMaskHigh;
                            break;
                        }
                        case 3: {
                            srcByte1 ^= 255;
                            destByte ^= srcByte1 & trailMaskHigh;
                            break;
                        }
                        case 4: {
                            destByte = destByte & trailMaskLow | srcByte1 & trailMaskHigh;
                            break;
                        }
                    }
                    this.bits[byteOffset] = (byte) destByte;
                }
            } else if (fastBlit) {
                // Alignment fast path — System.arraycopy from src to dest.
                int stride = this.stride;
                int srcStride = src.stride;
                System.arraycopy(src.bits, srcStride * y, this.bits, (destY + y)
                        * stride + (destX >> 3), (destX1 - destX0 + 7) / 8);
            } else if (simpleOr) {
                // Mode 0 (OR), byte-aligned. Fast-loop 64 bits at a time.
                int stride = this.stride;
                int srcStride = src.stride;
                byte[] srcBits = src.bits;
                int fullLongs = (destX1 - destX0) / 64;
                int srcByteIdx = srcStride * y;
                int destByteIdx = (destY + y) * stride + (destX >> 3);
                for (int i = fullLongs; i > 0; i--) {
                    this.bits[destByteIdx] |= srcBits[srcByteIdx];
                    this.bits[destByteIdx + 1] |= srcBits[srcByteIdx + 1];
                    this.bits[destByteIdx + 2] |= srcBits[srcByteIdx + 2];
                    this.bits[destByteIdx + 3] |= srcBits[srcByteIdx + 3];
                    this.bits[destByteIdx + 4] |= srcBits[srcByteIdx + 4];
                    this.bits[destByteIdx + 5] |= srcBits[srcByteIdx + 5];
                    this.bits[destByteIdx + 6] |= srcBits[srcByteIdx + 6];
                    this.bits[destByteIdx + 7] |= srcBits[srcByteIdx + 7];
                    destByteIdx += 8;
                    srcByteIdx += 8;
                }
                int stragglerStart = fullLongs * 64 + destX0;
                for (int x = stragglerStart; x < destX1; x += 8) {
                    this.bits[destByteIdx] |= srcBits[srcByteIdx];
                    destByteIdx++;
                    srcByteIdx++;
                }
            } else {
                // General composition path: each destination byte takes
                // a 16-bit window of two source bytes shifted by the
                // destination's bit offset.
                int destByte;
                int trailByte;
                int mask;
                int byteOffset;
                int srcIdx;
                int srcByte1;
                int col;
                if (destX >= 0) {
                    byteOffset = (destY + y) * this.stride + (destX >> 3);
                    srcIdx = y * src.stride;
                    srcByte1 = src.bits[srcIdx] & 255;
                    destByte = this.bits[byteOffset];
                    switch (mode) {
                        case 0: {
                            destByte |= srcByte1 >>> bitOffset;
                            break;
                        }
                        case 1: {
                            destByte &= (srcByte1 | 65280) >>> bitOffset;
                            break;
                        }
                        case 2: {
                            destByte ^= srcByte1 >>> bitOffset;
                            break;
                        }
                        case 3: {
                            mask = (srcByte1 ^ 255) >>> bitOffset;
                            destByte ^= mask;
                            break;
                        }
                        case 4: {
                            destByte = destByte & 255 << 8 - bitOffset | srcByte1 >>> bitOffset;
                            break;
                        }
                    }
                    this.bits[byteOffset] = (byte) destByte;
                    ++srcIdx;
                    ++byteOffset;
                    col = destX0 + 8;
                } else {
                    srcIdx = src.stride * y + ((-destX) >> 3);
                    srcByte1 = src.bits[srcIdx] & 255;
                    ++srcIdx;
                    byteOffset = this.stride * (destY + y);
                    col = destX0;
                }
                // Interior bytes — straight cursor walk.
                byte[] destBits2 = bits;
                byte[] srcBits2 = src.bits;
                while (col < destX1 - 8) {
                    destByte = destBits2[byteOffset];
                    trailByte = srcBits2[srcIdx];
                    ++srcIdx;
                    mask = ((srcByte1 << 8 | trailByte & 255) >>> bitOffset) & 255;
                    switch (mode) {
                        case 0: {
                            destByte |= mask;
                            break;
                        }
                        case 1: {
                            destByte &= mask;
                            break;
                        }
                        case 2: {
                            destByte ^= mask;
                            break;
                        }
                        case 3: {
                            mask ^= 255;
                            destByte ^= mask;
                            break;
                        }
                        case 4: {
                            destByte = mask;
                            break;
                        }
                    }
                    srcByte1 = trailByte & 255;
                    destBits2[byteOffset++] = (byte) destByte;
                    col += 8;
                }
                // Final partial byte.
                destByte = destBits2[byteOffset];
                trailByte = srcBits2[srcIdx] & 255;
                mask = ((srcByte1 << 8 | trailByte) >>> bitOffset) & 255;
                switch (mode) {
                    case 0: {
                        destByte |= mask & trailMaskHigh;
                        break;
                    }
                    case 1: {
                        destByte &= trailMaskLow | mask & trailMaskHigh;
                        break;
                    }
                    case 2: {
                        destByte ^= mask & trailMaskHigh;
                        break;
                    }
                    case 3: {
                        mask ^= 255;
                        destByte ^= mask & trailMaskHigh;
                        break;
                    }
                    case 4: {
                        destByte = destByte & trailMaskLow | (mask & trailMaskHigh);
                        break;
                    }
                }
                destBits2[byteOffset] = (byte) destByte;
            }
        }
    }

    /**
     * Queue `src` to be drawn at (destX, destY) with the given mode;
     * the queue is written out when this bitmap is composed into
     * another one via composePixels.
     */
    public final void queueBlit(BitImage src, int destX, int destY, int mode) {

        if (pendingBlits == null) {
            pendingBlits = new Vector<>();
        }
        pendingBlits.addElement(new PendingBlit(decoder, src, destX, destY, mode));
    }
}
