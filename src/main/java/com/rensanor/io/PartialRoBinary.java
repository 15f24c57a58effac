/*
 * Presents the length bytes starting at offset in another RoBinary as a RoBinary indexed from
 * zero. Each read first calls resolveSource, which swaps a BinarySource that reports itself
 * available for that source's slice of exactly this window and resets offset to 0, so later reads
 * go straight to the slice. byteAt checks the index against the window, copyBytes checks the
 * shifted range against the source and returns null rather than throwing, and openStream builds a
 * RoBinaryInputStream over the source's stream advanced to the window start.
 */
package com.rensanor.io;

import com.tf.base.DebugLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implements immutable RoBinary of a specific range.
 */
public class PartialRoBinary extends RoBinary {

    public RoBinary source;
    public int offset;
    public final int length;

    public PartialRoBinary(final int offset, final RoBinary source, final int length) {
        this.source = source;
        this.offset = offset;
        this.length = length;

        // The check runs after the assignments, but throwing still stops the object from being
        // created.
        if (source == null) {
            throw new RuntimeException("PartialRoBinary's source can not be null");
        }
    }

    @Override
    public final byte byteAt(final int offset) {
        // Indices are window-relative: with offset 100 and length 10, byteAt(3) reads source byte
        // 103 and byteAt(10) throws.
        if (offset < 0 || offset >= length) {
            throw new IndexOutOfBoundsException("invalid index: " + offset);
        }

        final RoBinary sourceBinary = resolveSource();
        return sourceBinary.byteAt(offset + this.offset);
    }

    @Override
    public final byte[] toBytes() {
        final RoBinary sourceBinary = resolveSource();
        return sourceBinary.copyBytes(offset, length);
    }

    @Override
    public final byte[] copyBytes(int offset, int length) {
        if (DebugLog.enabled) {
            DebugLog.logStackTrace("calling copyToBytes(" + offset + "," + length + ")");
        }

        final RoBinary sourceBinary = resolveSource();
        final int sourceLength = sourceBinary.length();
        // The range is moved into source coordinates and checked against the source's length:
        // source length 50, offset 40, copyBytes(5, 10) becomes 45 to 55, which passes 50, so null
        // is returned.
        offset += this.offset;
        byte[] bytes = null;

        if (sourceLength < offset) {
            return null;
        }

        if (sourceLength < offset + length) {
            return null;
        }

        try {
            bytes = sourceBinary.copyBytes(offset, length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    @Override
    public final int length() {
        return length;
    }

    @Override
    public final InputStream openStream() {
        final RoBinary sourceBinary = resolveSource();

        try {
            final int offset = this.offset;
            final int length = this.length;
            final RoBinaryInputStream rangeStream = new RoBinaryInputStream();
            rangeStream.markPosition = -1;
            if (sourceBinary == null) {
                throw new RuntimeException("source binary can not be null");
            }
            rangeStream.binary = sourceBinary;
            rangeStream.startOffset = offset;
            rangeStream.length = length;
            final InputStream stream = sourceBinary.openStream();
            // The source stream starts at the window start, so the range stream's position 0
            // counts from there.
            stream.skip(rangeStream.startOffset);
            rangeStream.position = 0;
            rangeStream.streamMarkSupported = stream.markSupported();
            rangeStream.stream = stream;
            return rangeStream;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void release() {
        // Only this reference is dropped; the underlying source is not released.
        source = null;
    }

    @Override
    public final boolean isFileBacked() {
        return source.isFileBacked();
    }

    @Override
    public final String toString() {
        // Offset 4 and length 8 give "PartialRobinary>4:8" followed by the source's own toString.
        return "PartialRobinary>" + String.format("%d:%d", offset, length) + source;
    }

    /**
     * If {@link #source} is an available BinarySource, replaces it with its slice
     * of this range and resets the offset.
     */
    public final RoBinary resolveSource() {
        // The swap is permanent: once replaced, source is the slice and offset 0, so byteAt and
        // copyBytes add nothing to caller offsets.
        if (source instanceof BinarySource) {
            final BinarySource binarySource = (BinarySource) source;
            if (binarySource.isAvailable()) {
                source = binarySource.getBinarySlice(offset, length);
                offset = 0;
            }
        }

        return source;
    }
}
