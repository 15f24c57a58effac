package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: the paragraph and character runs of a text (type 4001). */
public class StyleTextPropAtom extends MAtom {

    public StyleTextPropAtom(MHeader header) {
        super(header);
    }
}
