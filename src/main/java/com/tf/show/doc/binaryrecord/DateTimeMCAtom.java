package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;

/**
 * DateTimeMCAtom is an atom record that specifies the
 * content that shall be shown on the footer and other parts of interest when the date is shown on the master slide of a slide.
 */
public class DateTimeMCAtom extends HeaderFooterMCAtom {
    /**
     * The index of the forms field that specifies the
     * date to be shown.
     */
    public int index;
    
    /**
     * the record type
     */
    @Override
    public final int getMetaCharRecType() {
        // Fixed record type 4087; it does not come from the header, and the other header/footer
        // atom subclasses return their own type.
        return 4087;
    }

    /**
     * Constructor
     *
     */
    public DateTimeMCAtom() {
        super();
    }

    /**
     * Constructor
     * @param header
     */
    public DateTimeMCAtom(MHeader header) {
        super(header);
    }
}
