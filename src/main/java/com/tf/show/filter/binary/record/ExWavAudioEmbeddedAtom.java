package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: an embedded sound's id and length (type 4115). */
public class ExWavAudioEmbeddedAtom extends MAtom {

    public int soundID;
    public int soundLength;

    public ExWavAudioEmbeddedAtom(MHeader header) {
        super(header);
    }
}
