package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: whether guides show and drawings snap (type 1022). */
public class SlideViewInfoAtom extends MAtom {

    public int showGuides;
    public int snapToGrid;
    public int snapToShape;

    public SlideViewInfoAtom(MHeader header) {
        super(header);
    }
}
