package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: the slide ids of a custom show (type 1042). */
public class NamedShowSlides extends MAtom {

    public Integer[] slideIDs;

    public NamedShowSlides(MHeader header) {
        super(header);
    }
}
