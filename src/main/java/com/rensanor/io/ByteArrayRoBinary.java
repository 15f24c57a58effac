/*
 * Serves RoBinary reads straight from an in-memory byte array: byteAt and copyBytes index it, and
 * openStream wraps it in a ByteBufferInputStream. release() drops the array reference, so any
 * later read throws NullPointerException.
 */
package com.rensanor.io;

import java.io.InputStream;

public class ByteArrayRoBinary extends RoBinary {
    public byte[] source = null;

    public ByteArrayRoBinary(final byte[] source) {
        // Rejecting null here lets every method index the array without checks until release().
        if (source == null) {
            throw new RuntimeException("source can not be null");
        }
        this.source = source;
    }

    @Override
    public final byte byteAt(final int offset) {
        return source[offset];
    }

    @Override
    public final byte[] toBytes() {
        // Returns the backing array itself, not a copy; writing into the result changes this
        // binary's content.
        return source;
    }

    @Override
    public final byte[] copyBytes(final int offset, final int length) {
        final byte[] bytes = new byte[length];
        // A range past the array end throws IndexOutOfBoundsException from arraycopy.
        System.arraycopy(source, offset, bytes, 0, length);
        return bytes;
    }

    @Override
    public final int length() {
        return source.length;
    }

    @Override
    public final InputStream openStream() {
        final ByteBufferInputStream stream = new ByteBufferInputStream();
        stream.position = 0;
        stream.markPosition = -1L;
        stream.data = source;
        return stream;
    }

    @Override
    public final void release() {
        source = null;
    }

    @Override
    public final boolean isFileBacked() {
        return false;
    }
}
