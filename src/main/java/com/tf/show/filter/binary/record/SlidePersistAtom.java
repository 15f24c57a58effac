package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: the persist reference and id of a slide, master or notes page (type 1011). */
public class SlidePersistAtom extends MAtom {

    public long psrReference;
    public long flags;
    public int numberTexts;
    public int slideId;
    public long reserved;

    public SlidePersistAtom(MHeader header) {
        super(header);
    }
}
