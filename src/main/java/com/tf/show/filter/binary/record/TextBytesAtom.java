package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: text stored as one byte per character (type 4008). */
public class TextBytesAtom extends MAtom {

    public char[] textBytes;

    public TextBytesAtom(MHeader header) {
        super(header);
    }
}
