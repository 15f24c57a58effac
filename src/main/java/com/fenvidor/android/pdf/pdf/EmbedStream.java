/*
 * Passes bytes straight through from an underlying stream while keeping its own dictionary, and
 * can optionally stop after a fixed byte count. read(), peek() and readBytes() all check the
 * remaining budget before touching the source. Positioning and sub-stream calls are rejected with
 * InternalException, and finish() and reset() leave the source untouched.
 */
package com.fenvidor.android.pdf.pdf;

import java.io.IOException;

final class EmbedStream extends DictBackedStream {
    private PdfStream source;
    private PdfLexer decoder;
    /**
     * When true, remaining caps how many bytes the stream may still deliver. When false, remaining
     * is not consulted.
     */
    private boolean limited;
    private int remaining;

    public EmbedStream(PdfStream stream, PdfLexer lexer, PDFDict dict, boolean hasLimit, int numBytes)
    {
        super(dict);
        source = stream;
        decoder = null;
        limited = hasLimit;
        remaining = numBytes;
    }

    @Override
    public final int read()
    {
        if (decoder != null)
            return decoder.read();

        // Once a limited stream has used up its count it reports end of data, even if the source
        // has more.
        if (limited && remaining == 0)
            return -1;

        remaining--;
        return source.read();
    }

    @Override
    public final int peek()
    {
        if (decoder != null)
            return decoder.peek();

        if (limited && remaining == 0)
            return -1;

        return source.peek();
    }

    /**
     * A no-op, so finishing this stream never finishes the shared source.
     */
    @Override
    public final void finish()
    {
    }

    @Override
    public final void reset()
    {
    }

    @Override
    public final int getSize()
    {
        throw new InternalException("called getStart() on EmbedStream");
    }

    @Override
    public final PdfStream open(int start, boolean hasLimit, int length, PDFDict dict)
    {
        throw new InternalException("called makeSubStream() on EmbedStream");
    }

    @Override
    public final void seek(int pos)
    {
        throw new InternalException("called moveStart() on EmbedStream");
    }

    @Override
    public final void seek(int offset, int whence)
    {
        throw new InternalException("called setPos() on EmbedStream");
    }

    @Override
    public final int getObjectNumber()
    {
        if (decoder != null)
            return decoder.getPosition();

        return source.getObjectNumber();
    }

    @Override
    public final int readBytes(byte[] buf, int offset, int length) throws IOException
    {
        if (decoder != null) {
            int i;
            for (i = 0; i < length; i++) {
                int ch = decoder.read();
                if (ch == -1)
                    return i != 0 ? i : -1;
                buf[offset++] = (byte) ch;
            }
            return i;
        }

        // Shrinks the request to the remaining budget; with 10 bytes left, a request for 64 reads
        // at most 10.
        if (limited && remaining < length)
            length = remaining;

        int n = source.readBytes(buf, offset, length);
        remaining -= n;
        return n;
    }
}
