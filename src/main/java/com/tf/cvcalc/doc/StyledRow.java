package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CacheableRow;
import com.tf.spreadsheet.doc.Row;

/**
 * A RowInfo that is "styled" and cacheable.
 * 
 */
public final class StyledRow extends Row implements CacheableRow {

    /**
     * Constructor; the row always starts with format 0.
     * 
     * @param index
     *            the row index
     * @param formatId
     *            not used
     * @param filteredHidden
     *            whether the row is hidden by a filter
     * @param style
     *            the row style
     * @param outlinelevel
     *            the outline level
     */
    public StyledRow(short index, short formatId, boolean filteredHidden, int style, int outlinelevel) {
        // formatId is ignored and 0 is passed. The three-argument constructor keeps formatId.
        super(index, (short) 0, filteredHidden, style, outlinelevel);
    }

    public StyledRow(short index, short formatId, boolean filteredHidden) {
        super(index, formatId, filteredHidden);
    }

    /**
     * Used by clone(); the state is copied afterwards by copyTo.
     */
    private StyledRow(StyledRow r) {
    }

    @Override
    public Object clone() {
        // The private constructor leaves every field at its default; copyTo fills them in.
        StyledRow rowInfo = new StyledRow(this);
        copyTo(rowInfo);
        return rowInfo;
    }

    @Override
    public void setCacheable(boolean isCacheable) {
        // Bit 0x10 holds the cacheable flag; all other bits are kept.
        flags = (short) ((flags & (~16)) | (isCacheable ? 16 : 0));
    }
    
    @Override
    public short getEffectiveHeight() {
        // With bit 0x20 set the effective height is 0, whatever height is stored.
        if ((flags & 0x20) == 32) {
            return 0;
        } else {
            return getHeight();
        }
    }
    
    @Override
    public void setCacheOffset(byte cacheOffset) {
        // The low four bits hold the offset. cacheOffset is ORed in unmasked, so it must be 0..15
        // or it overwrites the higher flag bits.
        flags = (short) (cacheOffset | (flags & (~15)));
    }
}
