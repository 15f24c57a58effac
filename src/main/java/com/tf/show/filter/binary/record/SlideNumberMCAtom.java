/*
 * Slide-number meta-character record that reports record type 4056; clone copies the header and
 * the position into a new instance.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

public class SlideNumberMCAtom extends HeaderFooterMCAtom {
    @Override
    public final int getMetaCharRecType() {
        return 4056;
    }

    @Override
    public Object clone() {
        SlideNumberMCAtom slideNumberMCAtom = new SlideNumberMCAtom((MHeader) getHeader().clone());
        // Apart from the header, the position is the only value carried over.
        slideNumberMCAtom.position = this.position;
        return slideNumberMCAtom;
    }

    public SlideNumberMCAtom() {
    }

    public SlideNumberMCAtom(MHeader mHeader) {
        super(mHeader);
    }
}
