/*
 * Wraps a byte stream in a buffered reader that decodes little-endian shorts, ints, floats,
 * rectangles, points, sizes and colours, with every byte taken through read(). When setLimit is
 * given a non-negative length, read() counts bytes down and throws InvalidMetaFileException once
 * more are requested than allowed. skipRemaining discards what is left of that length and turns
 * the limit off. End of stream surfaces as EOFException, which the multi-byte readers throw
 * unchecked, and I/O failures are rethrown unchecked through sneakyThrow.
 */
package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.metafile.data.ArgbColor;
import com.tf.common.imageutil.metafile.data.Dim;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.metafile.data.IntPoint;
import com.tf.common.imageutil.metafile.data.IntRect;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Little-endian reader for metafile records with an optional per-record read limit.
 */
public final class EmfInputStream extends BufferedInputStream {

    /**
     * Whether read() counts bytes against limit; off until setLimit gets a non-negative length.
     */
    private boolean limited = false;
    /**
     * Bytes still allowed while limited. read() decrements it before each byte, and skipRemaining
     * reduces it by the count actually skipped.
     */
    public int limit;

    public final void skipRemaining() {
        try {
            if (limited && limit != 0) {
                // This starting value only has to be nonzero so the loop runs at least once; the
                // first skip call overwrites it.
                int skip = -limit;
                while (limit != 0 && skip != 0) {
                    // skip goes straight to BufferedInputStream and bypasses read(), so the limit
                    // is reduced by hand here; a skip of 0 bytes, as at end of stream, ends the
                    // loop with bytes still owed.
                    skip = (int) skip(limit);
                    limit -= skip;
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        // The limit is switched off even when the stream ended before the limit reached zero.
        limited = false;
    }

    public final byte readByte() throws EOFException {
        int value = this.read();
        if (value < 0) {
            throw new EOFException();
        } else {
            return (byte) value;
        }
    }

    /**
     * A negative length turns counting off and leaves limit as it was; zero or more starts a fresh
     * count, replacing any count in progress.
     */
    public final void setLimit(int length) {
        if (length < 0) {
            limited = false;
        } else {
            limited = true;
            limit = length;
        }
    }

    public final byte[] readBytes(int size) throws EOFException {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = readByte();
        }
        return bytes;
    }

    public final void readFully(byte[] buf) throws EOFException {
        for (int i = 0, n = buf.length; i < n; ++i) {
            buf[i] = readByte();
        }
    }

    public EmfInputStream(InputStream stream) {
        super(stream);
    }

    public final int readUnsignedByte() throws EOFException {
        int value = this.read();
        if (value < 0) {
            throw new EOFException();
        } else {
            return value;
        }
    }

    public final boolean readBoolean() throws EOFException {
        int value = this.readByte();
        return !(value == 0);
    }

    public final short readShort() {
        int b1 = this.read();
        int b2 = this.read();
        // read() returns -1 only at end of stream, so either byte being -1 makes the OR negative.
        if ((b1 | b2) < 0) {
            throw sneakyThrow(new EOFException());
        } else {
            // The first byte is the low one: bytes 0x34 then 0x12 give 0x1234.
            return (short) ((b2 << 8) + b1);
        }
    }

    public final int readInt() {
        int b1 = this.read();
        int b2 = this.read();
        int b3 = this.read();
        int b4 = this.read();
        if ((b1 | b2 | b3 | b4) < 0) {
            throw sneakyThrow(new EOFException());
        } else {
            // Bytes 0x01, 0x00, 0x00, 0x00 give 1; a fourth byte of 0xFF lands in the sign bit, so
            // four 0xFF bytes give -1.
            return (b4 << 24) + (b3 << 16) + (b2 << 8) + b1;
        }
    }

    public final long readUnsignedInt() {
        int intValue = this.readInt();
        // Masking to 32 bits undoes sign extension: an int of -1 becomes 4294967295.
        return intValue & 0xFFFFFFFFL;
    }

    public final float readFloat() {
        int valueInt = this.readInt();
        return Float.intBitsToFloat(valueInt);
    }

    public final IntRect readRect() {
        int left = this.readInt();
        int top = this.readInt();
        int right = this.readInt();
        int bottom = this.readInt();
        return new IntRect(left, top, right, bottom);
    }

    public final FloatRect readFrameRect() {
        int left = this.readInt();
        int top = this.readInt();
        int right = this.readInt();
        int bottom = this.readInt();
        // The four ints are widened to float; no fraction is read.
        return new FloatRect(left, top, right, bottom);
    }

    public final IntPoint readPoint() {
        int x = this.readInt();
        int y = this.readInt();
        return new IntPoint(x, y);
    }

    public final FloatPoint readSize() {
        int width = this.readInt();
        int height = this.readInt();
        return new FloatPoint(width, height);
    }

    public final FloatPoint readShortSize() {
        short width = this.readShort();
        short height = this.readShort();
        return new FloatPoint(width, height);
    }

    public final Dim readDim() {
        int width = this.readInt();
        int height = this.readInt();
        return new Dim(width, height);
    }

    public final ArgbColor readColorRef() throws EOFException {
        int r = this.readUnsignedByte();
        int g = this.readUnsignedByte();
        int b = this.readUnsignedByte();
        // The fourth byte is read and dropped so the stream ends after the whole four-byte value.
        this.readByte();
        ArgbColor clr = new ArgbColor(r, g, b);
        return clr;
    }

    @Override
    public final int read() {
        try {
            if (limited) {
                // The count is taken before reading, so the byte that would overrun is never
                // consumed: with limit 2 the third call throws.
                if (--limit < 0) {
                    throw new InvalidMetaFileException("Limit exceed!");
                }

                return super.read();
            } else {
                return super.read();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at runtime; callers write throw
        // sneakyThrow(e) so the compiler knows control ends there.
        throw (T) thrown;
    }
}
