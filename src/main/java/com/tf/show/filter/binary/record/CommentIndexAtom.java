package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: a comment author's color index and next comment index (type 12001). */
public class CommentIndexAtom extends MAtom {

    public int colorIndex;
    public int commentIndexSeed;

    public CommentIndexAtom(MHeader header) {
        super(header);
    }
}
