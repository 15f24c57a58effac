package com.fenvidor.android.show.text;

import android.text.Editable;

/**
 * Factory which return an instance of SpanEditable
 *
 */
public final class ShowEditableFactory extends Editable.Factory
{
    /** document structure as underlying storage */
    private DocumentTextSource source;

    /**
     * @return an instance of ShowEditableFactory
     */
    public static ShowEditableFactory create(DocumentTextSource source)
    {
        // Stores the document source so every editable this factory makes works on that one
        // document.
        ShowEditableFactory f = new ShowEditableFactory();
        f.source = source;
        return f;
    }

    @Override
    public Editable newEditable(CharSequence source)
    {
        // Returns a new editable over the shared document on every call; the passed sequence is
        // ignored and never copied in.
        return new SpanEditable(this.source);
    }
}
