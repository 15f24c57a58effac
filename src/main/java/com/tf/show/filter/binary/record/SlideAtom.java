package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: a slide's layout, master and notes ids and flags (type 1007). */
public class SlideAtom extends MAtom {

    public short[] PlaceHolderId;
    public int Geom;
    public int masterId;
    public int notesId;
    public int Flags;

    public SlideAtom(MHeader header) {
        super(header);
    }
}
