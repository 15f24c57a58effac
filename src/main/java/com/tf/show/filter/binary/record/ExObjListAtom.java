package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: the next free id of the external object list (type 1034). */
public class ExObjListAtom extends MAtom {

    public int ObjectID;

    public ExObjListAtom(MHeader header) {
        super(header);
    }
}
