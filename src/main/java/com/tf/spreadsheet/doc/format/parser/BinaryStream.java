/*
 * Every read and write advances one shared position, and multi-byte values are stored least
 * significant byte first. Writes call ensureCapacity before storing. Reads do no bounds checks of
 * their own, so reading past the end throws ArrayIndexOutOfBoundsException.
 */
package com.tf.spreadsheet.doc.format.parser;

/** Growable little-endian byte buffer with a read/write position. */
public abstract class BinaryStream {
    protected byte[] buffer;
    /**
     * Public and shared by reads and writes, so interleaving them moves the same cursor. After
     * writing from zero, it equals the number of bytes written.
     */
    public int position = 0;

    public final int capacity() {
        return this.buffer.length;
    }

    /**
     * Grows only when fewer than needed bytes remain after position, adding max(56, needed) bytes
     * and copying the old contents. Example: length 128, position 120 and needed 16 leave 8 bytes,
     * so the array becomes 184 long; needed 100 would make it 228.
     */
    public final void ensureCapacity(int needed) {
        if(this.buffer.length - this.position < needed) {
            byte[] grown = new byte[this.buffer.length + Math.max(56, needed)];
            System.arraycopy(this.buffer, 0, grown, 0, this.buffer.length);
            this.buffer = grown;
        }

    }

    public final byte readByte() {
        return this.buffer[this.position++];
    }

    public final boolean readBoolean() {
        return this.readByte() == 1;
    }

    public final char readChar() {
        byte[] data = this.buffer;
        int pos = this.position;
        char value = (char)(data[pos] & 255 | (data[pos + 1] & 255) << 8);
        this.position += 2;
        return value;
    }

    /**
     * Gives the same result as raw & 255, from 0 to 255: the low seven bits plus 128 when the sign
     * bit is set, so a raw byte of -1 gives 127 + 128 = 255.
     */
    public final int readUnsignedByte() {
        byte raw = this.buffer[this.position++];
        int value = raw & 127;
        if((raw & 128) == 128) {
            value += 128;
        }

        return value;
    }

    /**
     * Example: bytes 0x34 then 0x12 give 0x1234.
     */
    public final int readUnsignedShort() {
        byte low = this.buffer[this.position];
        byte high = this.buffer[this.position + 1];
        this.position += 2;
        return low & 255 | (high & 255) << 8;
    }

    /**
     * The last byte lands in bits 24 to 31, so its top bit becomes the sign of the result.
     */
    public final int readInt() {
        byte byte0 = this.buffer[this.position];
        byte byte1 = this.buffer[this.position + 1];
        byte byte2 = this.buffer[this.position + 2];
        byte byte3 = this.buffer[this.position + 3];
        this.position += 4;
        return (byte0 & 255 | (byte1 & 255) << 8 | (byte2 & 255) << 16 | (byte3 & 255) << 24);
    }

    public BinaryStream() {
        this.allocate(128);
    }

    /**
     * A positive count grows the array so the skipped bytes exist for later writes. A negative
     * count moves position backwards without any check.
     */
    public final void skip(int count) {
        if(count > 0) {
            this.ensureCapacity(count);
        }

        this.position += count;
    }

    public BinaryStream(int size) {
        this.allocate(size);
    }

    public BinaryStream(byte[] data) {
        this.setBuffer(data);
    }

    private final void allocate(int size) {
        this.buffer = null;
        this.position = 0;
        this.buffer = new byte[size];
    }

    public final void writeByte(byte value) {
        this.ensureCapacity(1);
        this.buffer[this.position++] = value;
    }

    public final void writeBytes(byte[] bytes) {
        this.ensureCapacity(bytes.length);
        System.arraycopy(bytes, 0, this.buffer, this.position, bytes.length);
        this.position += bytes.length;
    }

    public final void writeShort(short value) {
        this.ensureCapacity(2);
        this.buffer[this.position++] = (byte)value;
        this.buffer[this.position++] = (byte)(value >> 8);
    }

    public final void writeInt(int value) {
        this.ensureCapacity(4);
        this.buffer[this.position++] = (byte)value;
        this.buffer[this.position++] = (byte)(value >> 8);
        this.buffer[this.position++] = (byte)(value >> 16);
        this.buffer[this.position++] = (byte)(value >> 24);
    }

    public final void writeChar(char value) {
        this.ensureCapacity(2);
        this.buffer[this.position++] = (byte)value;
        this.buffer[this.position++] = (byte)(value >> 8);
    }

    public final void writeDouble(double value) {
        this.ensureCapacity(8);
        long bits = Double.doubleToLongBits(value);
        this.buffer[this.position++] = (byte)((int)bits);
        this.buffer[this.position++] = (byte)((int)(bits >>> 8));
        this.buffer[this.position++] = (byte)((int)(bits >>> 16));
        this.buffer[this.position++] = (byte)((int)(bits >>> 24));
        this.buffer[this.position++] = (byte)((int)(bits >>> 32));
        this.buffer[this.position++] = (byte)((int)(bits >>> 40));
        this.buffer[this.position++] = (byte)((int)(bits >>> 48));
        this.buffer[this.position++] = (byte)((int)(bits >>> 56));
    }

    /**
     * Returns the whole backing array, including unused bytes past position. A write that grows
     * the buffer replaces the array, so an array obtained earlier stops reflecting later writes.
     */
    public final byte[] getBuffer() {
        return this.buffer;
    }

    public final void setBuffer(byte[] data) {
        this.position = 0;
        this.buffer = data;
    }
}
