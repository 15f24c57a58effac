package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: an OLE object: its aspect, type, id and storage reference (type 4035). */
public class ExOleObjAtom extends MAtom {

    public long drawAspect;
    public int type;
    public int objID;
    public int subType;
    public int objStgDataRef;
    public short isBlank;
    public short unknown;

    public ExOleObjAtom(MHeader header) {
        super(header);
    }
}
