package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: text stored as UTF-16 characters (type 4000). */
public class TextCharsAtom extends MAtom {

    public char[] textChars;

    public TextCharsAtom(MHeader header) {
        super(header);
    }
}
