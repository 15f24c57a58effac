package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: a slide layout's geometry and placeholder ids (type 1015). */
public class SSlideLayoutAtom extends MAtom {

    public short[] PlaceHolderId;
    public int Geom;

    public SSlideLayoutAtom(MHeader header) {
        super(header);
    }
}
