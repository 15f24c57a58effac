package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: the slide a notes page belongs to and its flags (type 1009). */
public class NotesAtom extends MAtom {

    public int slideId;
    public short Flags;
    public short unknown;

    public NotesAtom(MHeader header) {
        super(header);
    }
}
