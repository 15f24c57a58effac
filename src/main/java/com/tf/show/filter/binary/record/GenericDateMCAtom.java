/*
 * Date meta-character record that reports record type 4088; clone copies the header and the
 * position into a new instance.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

public class GenericDateMCAtom extends HeaderFooterMCAtom {
    @Override
    public final int getMetaCharRecType() {
        return 4088;
    }

    @Override
    public Object clone() {
        GenericDateMCAtom genericDateMCAtom = new GenericDateMCAtom((MHeader) getHeader().clone());
        genericDateMCAtom.position = this.position;
        return genericDateMCAtom;
    }

    public GenericDateMCAtom() {
        // Passes a null header to the parent class.
        super(null);
    }

    public GenericDateMCAtom(MHeader mHeader) {
        super(mHeader);
    }
}
