package com.fenvidor.android.show.text;

import android.text.Spannable;

/**
 * Factory that create Spannable for ShapeDocument
 *
 */
public final class ShowSpannableFactory extends Spannable.Factory
{
    /** document structure as underlying storage */
    private DocumentTextSource source;

    /**
     * @return an instance of ShowSpannableFactory
     */
    public static ShowSpannableFactory create(DocumentTextSource source)
    {
        // Stores the document source so every spannable this factory makes works on that one
        // document.
        ShowSpannableFactory f = new ShowSpannableFactory();
        f.source = source;
        return f;
    }

    @Override
    public Spannable newSpannable(CharSequence source)
    {
        // Returns a new editable over the shared document on every call; the passed sequence is
        // ignored and never copied in.
        return new SpanEditable(this.source);
    }
}
