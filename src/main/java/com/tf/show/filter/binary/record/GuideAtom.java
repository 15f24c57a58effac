package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: a drawing guide: orientation and position (type 1019). */
public class GuideAtom extends MAtom {

    public int type;
    public int position;

    public GuideAtom(MHeader header) {
        super(header);
    }
}
