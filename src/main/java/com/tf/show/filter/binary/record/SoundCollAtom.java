package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: the next sound id of the sound collection (type 2021). */
public class SoundCollAtom extends MAtom {

    public int refID;

    public SoundCollAtom(MHeader header) {
        super(header);
    }
}
