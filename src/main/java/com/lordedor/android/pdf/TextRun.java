/*
 * Pairs a piece of text with the BaseFont chosen to render it and the splitter that produced it.
 */
package com.lordedor.android.pdf;

import com.lowagie.text.pdf.BaseFont;

public final class TextRun {
    final TextRunSplitter owner;
    String text;
    BaseFont font;

    /**
     * constructor
     */
    public TextRun(final TextRunSplitter owner, final String text, final BaseFont font) {
        this.owner = owner;
        this.text = text;
        this.font = font;
    }
}
