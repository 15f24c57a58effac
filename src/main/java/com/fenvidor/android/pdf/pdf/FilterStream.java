/*
 * Base for streams that decode data from another PdfStream. It stores the wrapped stream in
 * source, and the dictionary, owning source stream, object number and parent are all taken from
 * it. finish() passes straight through, and absolute positioning is rejected with
 * InternalException.
 */
package com.fenvidor.android.pdf.pdf;

abstract class FilterStream extends PdfStream {
    protected PdfStream source;

    public FilterStream(PdfStream stream)
    {
        source = stream;
    }

    @Override
    public void seek(int offset, int whence)
    {
        // Seeking is rejected because decoded output cannot be positioned within the wrapped data.
        throw new InternalException("called setPos() on FilterStream");
    }

    @Override
    public final DictBackedStream getSource()
    {
        return source.getSource();
    }

    @Override
    public PDFDict getDictionary()
    {
        return source.getDictionary();
    }

    /**
     * Finishing a filter also finishes the stream it wraps.
     */
    @Override
    public void finish()
    {
        source.finish();
    }

    @Override
    public int getObjectNumber()
    {
        return source.getObjectNumber();
    }

    @Override
    public PdfStream getParentStream()
    {
        return source;
    }
}
