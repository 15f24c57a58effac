package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;

/**
 * One run of a paragraph's text: its start and length in the text the state collects, and its run
 * attributes (null for the paragraph mark of an empty paragraph).
 */
public final class TextRunSpan {

    final TextRunState owner;

    public int start;

    public int length;

    public SimpleAttributeSet style;

    public TextRunSpan(TextRunState owner) {
        this.owner = owner;
    }
}
