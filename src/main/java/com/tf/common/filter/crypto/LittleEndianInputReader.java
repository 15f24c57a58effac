/*
 * Reads exact-length chunks from a stream into one shared buffer and decodes little-endian ints
 * and shorts from it at a moving position. Callers first fill the buffer with readBuffer, which
 * resets the position, then read values in order.
 */
package com.tf.common.filter.crypto;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 버퍼에서 리틀 엔디언 값을 읽는 리더.
 */
final class LittleEndianInputReader {

    public InputStream stream;
    public byte[] buffer;
    public int position;
    public int limit;

    public LittleEndianInputReader(InputStream stream, int bufferSize) {
        this.stream = stream;
        // The buffer is always 8228 bytes, which is also the upper bound BinaryDecryptor allows
        // for a header.
        this.buffer = new byte[8228];
    }

    public int readInt() {
        int result = 0;
        byte[] buf = this.buffer;
        int pos = position;
        // No check is made against limit; reading past the chunk throws once the buffer's end is
        // reached.
        byte b0 = buf[pos++];
        byte b1 = buf[pos++];
        byte b2 = buf[pos++];
        byte b3 = buf[pos++];
        position = pos;
        // b0 is the least significant byte; e.g. bytes 10 00 00 00 give 16, and FF FF FF FF gives
        // -1.
        result = ((b3 & 0xFF) << 24) | (b0 & 0xFF) | ((b1 & 0xFF) << 8) | ((b2 & 0xFF) << 8 * 2);
        return result;
    }

    public void readBuffer(int length) throws IOException {
        readBytes(buffer, 0, length);
        // Resetting position means every earlier value in the buffer is gone, and decoding
        // restarts at the new chunk's first byte.
        position = 0;
        limit = length;
    }

    public void readBytes(byte[] buf, int offset, int length) throws IOException {
        int total = 0;
        // stream.read may return fewer bytes than asked for, so the loop repeats until length
        // bytes arrive; end of stream throws EOFException.
        while (total < length) {
            int n = this.stream.read(buf, total, length - total);
            if (n < 0) {
                throw new EOFException();
            }
            total += n;
        }
    }

    public int readShort() {
        int result = 0;
        byte[] buf = this.buffer;
        int pos = position;
        byte b0 = buf[pos++];
        byte b1 = buf[pos++];
        this.position = pos;
        // The result is unsigned, from 0 to 65535; e.g. bytes 01 02 give 513.
        result = ((b0 & 0xFF) | ((b1 & 0xFF) << 8));
        return result;
    }

}
