package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: a media object's id and flags (type 4100). */
public class ExMediaAtom extends MAtom {

    public long exObjId;
    public int flags;
    public int unknown;

    public ExMediaAtom(MHeader header) {
        super(header);
    }
}
