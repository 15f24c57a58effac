package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: the index of a placeholder's text in the slide list (type 3998). */
public class OutlineTextRefAtom extends MAtom {

    public int index;

    public OutlineTextRefAtom(MHeader header) {
        super(header);
    }
}
