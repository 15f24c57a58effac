/*
 * A filter stream that always reports end of data. read() and peek() return -1 and never consult
 * the wrapped source.
 */
package com.fenvidor.android.pdf.pdf;

final class EmptyFilterStream extends FilterStream {
    public EmptyFilterStream(PdfStream stream)
    {
        super(stream);
    }

    @Override
    public final int read()
    {
        return -1;
    }

    @Override
    public final int peek()
    {
        return -1;
    }

    @Override
    public final void reset()
    {
    }
}
