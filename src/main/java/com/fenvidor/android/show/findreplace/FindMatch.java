package com.fenvidor.android.show.findreplace;

import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * One hit of a text search: the text document it was found in (range), the slide and shape that
 * hold it, and the start and end offsets of the match in that text.
 */
public final class FindMatch {

    public final DefaultStyledDocument range;
    public int slideId;
    public long shapeId;
    public final int start;
    public final int end;

    public FindMatch(DefaultStyledDocument range, int slideId, long shapeId, int start, int end) {
        this.range = range;
        this.slideId = slideId;
        this.shapeId = shapeId;
        this.start = start;
        this.end = end;
    }
}
