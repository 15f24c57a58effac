package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * A meta character of a text: the place (a character position) where a header, footer, date, time
 * or slide number field stands. Each kind names its record type, which is also the type of the
 * field the text gets there.
 */
public abstract class HeaderFooterMCAtom extends MAtom {

    /** The character position of the field in its text. */
    public int position;

    public HeaderFooterMCAtom() {
        super(null);
    }

    public HeaderFooterMCAtom(MHeader header) {
        super(header);
    }

    public abstract int getMetaCharRecType();
}
