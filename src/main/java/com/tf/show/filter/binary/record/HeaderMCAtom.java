/*
 * Header meta-character record that reports record type 4089; clone copies the header and the
 * position into a new instance.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

public class HeaderMCAtom extends HeaderFooterMCAtom {
    @Override
    public final int getMetaCharRecType() {
        return 4089;
    }

    @Override
    public Object clone() {
        HeaderMCAtom headerMCAtom = new HeaderMCAtom((MHeader) getHeader().clone());
        headerMCAtom.position = this.position;
        return headerMCAtom;
    }

    public HeaderMCAtom() {
        // Passes a null header to the parent class.
        super(null);
    }

    public HeaderMCAtom(MHeader mHeader) {
        super(mHeader);
    }
}
