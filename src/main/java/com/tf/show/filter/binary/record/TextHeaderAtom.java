package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: the text type of the text that follows (type 3999). */
public class TextHeaderAtom extends MAtom {

    public int TxType;

    public TextHeaderAtom(MHeader header) {
        super(header);
    }
}
