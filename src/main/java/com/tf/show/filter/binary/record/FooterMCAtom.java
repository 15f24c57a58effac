/*
 * Footer meta-character record that reports record type 4090; clone copies the header and the
 * position into a new instance.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

public class FooterMCAtom extends HeaderFooterMCAtom {
    @Override
    public final int getMetaCharRecType() {
        return 4090;
    }

    @Override
    public Object clone() {
        FooterMCAtom footerMCAtom = new FooterMCAtom((MHeader) getHeader().clone());
        // Apart from the header, the position is the only value carried over.
        footerMCAtom.position = this.position;
        return footerMCAtom;
    }

    public FooterMCAtom() {
    }

    public FooterMCAtom(MHeader mHeader) {
        super(mHeader);
    }
}
