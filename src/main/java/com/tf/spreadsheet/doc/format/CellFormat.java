package com.tf.spreadsheet.doc.format;

/**
 * Range cell format
 * 
 */
public final class CellFormat extends CellFormatBase implements CellFormatSource {
	
	/**
	 * Constructor
	 */
    public CellFormat(final short fIndex, final short format, final int align, final int trans,
            final boolean shrink, final byte rota, final short indent, final boolean stacked, final boolean wrapping, final byte lb,
            final byte lbcol, final byte rb, final byte rbcol, final byte tb, final byte tbcol, final byte bb, final byte bbcol,
            final byte db, final byte dbcol, final byte dl, final byte rr, final byte rr1, final byte rr2, final boolean merged,
            final boolean locked, final boolean hidden, final int fill_
            ) {
        super(rr, rr1, rr2);
        fontIndex = fIndex;
        formatIndex = format;
        // Callers pass align, trans, rota and fill_ already in their bit positions. rota is
        // sign-extended, so a negative value sets every high bit. indent 2 becomes 0x40. The
        // hidden argument only sets a bit in flags; the hidden field stays false. The importers (.xls and
        // .xlsx alike) hold the bits under other names: shrink takes wrap (0x40000), stacked shrink
        // (0x20000), wrapping the merge bit (0x10000), merged locked (0x8000), locked the hidden
        // formula (0x4000) and hidden the quote prefix (0x40000000).
        flags = (hidden ? 0x40000000 : 0) | align | trans | (shrink ? 0x40000 : 0) | (stacked ? 0x20000 : 0)
                | (wrapping ? 0x10000 : 0) | (merged ? 0x8000 : 0) | (locked ? 0x4000 : 0) | indent << 5 | rota | fill_;
        setBorders(lb, lbcol, rb, rbcol, tb, tbcol, bb, bbcol, db, dbcol, dl);
    }

    public final byte getHorizontalAlign() {
        // The horizontal alignment lives in the low five bits.
        return (byte) (flags & 0x1f);
    }

    public final void setWrapText(final boolean on) {
        if (on) {
            flags |= 0x40000;
        } else {
            flags &= ~0x40000;
        }
    }
    
    public final boolean isWrapText() {
        return (flags & 0x40000) == 0x40000;
    }

    public final boolean isShrinkToFit() {
        return (flags & 0x20000) == 0x20000;
    }

    public final boolean isMerged() {
        return (flags & 0x10000) == 0x10000;
    }

    /**
     * Whether the format draws something in an empty cell: a fill pattern (reserved2), a diagonal
     * line (fillPattern holds its flags) or a border.
     */
    public final boolean isFormatted() {
        return reserved2 != 0 || fillPattern != 0 || leftBorder != 0 || rightBorder != 0 || topBorder != 0
                || bottomBorder != 0 || diagonalBorder != 0;
    }

    public final boolean isLocked() {
        return (flags & 0x8000) == 0x8000;
    }

    public final void setBorders(final byte lb, final byte lbcol, final byte rb, final byte rbcol, final byte tb, final byte tbcol, final byte bb,
            final byte bbcol, final byte db, final byte dbcol, final byte dl) {
        leftBorder = lb;
        leftBorderColor = lbcol;
        rightBorder = rb;
        rightBorderColor = rbcol;
        topBorder = tb;
        topBorderColor = tbcol;
        bottomBorder = bb;
        bottomBorderColor = bbcol;
        diagonalBorder = db;
        diagonalBorderColor = dbcol;
        fillPattern = dl;
    }

    private CellFormat(final short fIndex, final short format, final int flags, final byte lb, final byte lbcol, final byte rb, final byte rbcol,
            final byte tb, final byte tbcol, final byte bb, final byte bbcol, final byte db, final byte dbcol, final byte dl, final byte rr1, final byte rr2, final byte rr3) {
        super(rr1, rr2, rr3);
        fontIndex = fIndex;
        formatIndex = format;
        this.flags = flags;
        setBorders(lb, lbcol, rb, rbcol, tb, tbcol, bb, bbcol, db, dbcol, dl);
    }

    /** Whether text with this rotation (the XF's 8-bit rotation field) is set as a vertical stack (255). */
    public static final boolean needsTextConversion(final short rotation) {
        return rotation == 255;
    }

    public static final boolean isValidIndex(final int fIdx) {
        // Both 0 and 0xff count as no valid index.
        return fIdx != 0 && fIdx != 0xff;
    }

    public final void setFlags(final int other) {
        // Only the old bits under 0x780000 are kept; everything else comes from other. For
        // example, old 0x180000 with other 0x10 gives 0x180010.
        flags = other | (flags & ~0x780000);
    }

    
    /**
     * @return clone of this object
     */
    @Override
    public final Object clone() {
                
        CellFormat returnValue = new CellFormat(fontIndex, formatIndex, flags, leftBorder, leftBorderColor, rightBorder, rightBorderColor,
            topBorder, topBorderColor, bottomBorder, bottomBorderColor, diagonalBorder, diagonalBorderColor, fillPattern,
            reserved, reserved2 , reserved3);
        
        // fill is shared with the clone, not copied.
        returnValue.hidden = this.hidden;
        returnValue.fill = this.fill;
        return returnValue;
    }

    /**
     * @return copy of this object without the hidden flag and the fill
     */
    public final CellFormat copyFormat() {
        // The copy keeps hidden false and fill null.
        return new CellFormat(fontIndex, formatIndex, flags, leftBorder, leftBorderColor, rightBorder, rightBorderColor,
            topBorder, topBorderColor, bottomBorder, bottomBorderColor, diagonalBorder, diagonalBorderColor, fillPattern,
            reserved, reserved2, reserved3);
    }
        
    /**
     * Compares this <code>CellFormat</code> with the specified
     * <code>CellFormat</code> object.
     * 
     * @param other a <code>CellFormat</code> object to be compared with
     * this <code>CellFormat</code> object.
     * 
     * @return <code>true</code> if the specified object is the same as this
     * <code>CellFormat</code> object; <code>false</code>, otherwise
     */
    @SuppressWarnings("cast")
    @Override
    public final boolean equals(Object other) {
        // other must be a CellFormat. A border color is compared only when that border style is
        // non-zero.
        CellFormat obj = (CellFormat)other;
                
        // compare super
        if (!super.equals(other)) {
        	return false;
        } else if (fontIndex != obj.fontIndex) {
            return false;
        } else if (formatIndex != obj.formatIndex) {
            return false;
        } else if (flags != obj.flags) {
            return false;
        } else {
        	// compare borders

            // left border
        	if( (leftBorder != obj.leftBorder) || 
        	    ((leftBorder != 0x00) && (leftBorderColor != obj.leftBorderColor)) ) {
                return false;
            }
            
        	// right border
        	if( (rightBorder != obj.rightBorder) || 
        		((rightBorder != 0x00) && (rightBorderColor != obj.rightBorderColor)) ) {
        		return false;
                }
            
        	// top border
        	if( (topBorder != obj.topBorder) || 
        		((topBorder != 0x00) && (topBorderColor != obj.topBorderColor)) ) {
                return false;
        	} 
            
        	// bottom border
        	if( (bottomBorder != obj.bottomBorder) || 
        		((bottomBorder != 0x00) && (bottomBorderColor != obj.bottomBorderColor)) ) {
        		return false;
        	}
            
        	// diagonal border
        	if( (diagonalBorder != obj.diagonalBorder) || 
        		((diagonalBorder != 0x00) && (diagonalBorderColor != obj.diagonalBorderColor)) ) {
        		return false;
        	}
            
        	if( (fillPattern != obj.fillPattern) ) {
                    return false;
                }
        	
        	// compare hidden
        	if(hidden != obj.hidden) {
        		return false;
        	}
        	
        	// compare fill
        	if (fill == null ? (obj.fill != null) : !fill.equals(obj.fill))
        		return false;
        	
        	return true;
        }
    }

    @Override
    public final int hashCode() {
        // hidden is mixed in last through the Boolean hash.
        int result = 31 + fontIndex;
        result = result * 31 + formatIndex;
        result = result * 31 + flags;
        result = result * 31 + reserved;
        result = result * 31 + reserved2;
        result = result * 31 + reserved3;
        result = result * 31 + leftBorder;
        result = result * 31 + (leftBorder != 0 ? leftBorderColor : 0);
        result = result * 31 + topBorder;
        result = result * 31 + (topBorder != 0 ? topBorderColor : 0);
        result = result * 31 + bottomBorder;
        result = result * 31 + (bottomBorder != 0 ? bottomBorderColor : 0);
        result = result * 31 + rightBorder;
        result = result * 31 + (rightBorder != 0 ? rightBorderColor : 0);
        result = result * 31 + diagonalBorder;
        result = result * 31 + (diagonalBorder != 0 ? diagonalBorderColor : 0);
        result = result * 31 + fillPattern;
        result *= 31;
        return Boolean.valueOf(hidden).hashCode() + result;
    }

    @Override
    public final String toString() {
        return "[CellFormat] - " + (int) fontIndex + "," + (int) formatIndex + "," + flags + "," + (int) leftBorder
                + "," + (int) leftBorderColor + "," + (int) rightBorder + "," + (int) rightBorderColor + ","
                + (int) topBorder + "," + (int) topBorderColor + "," + (int) bottomBorder + ","
                + (int) bottomBorderColor + "," + (int) diagonalBorder + "," + (int) diagonalBorderColor + ","
                + (int) fillPattern;
    }
    
	public NumericFormatSpec fill = null;
	public boolean hidden;
	public byte diagonalBorderColor;
	public byte diagonalBorder; // diagonal line
	public byte fillPattern;
	public byte bottomBorderColor;
	public byte bottomBorder;
	public byte topBorderColor;
	public byte topBorder;
	public byte rightBorderColor;
	public byte rightBorder;
	public short formatIndex;
	public byte leftBorderColor;
	public byte leftBorder;
	public int flags;
	public short fontIndex;
	
	public static final CellFormat createDefault() {
			// The default is locked (the merged argument's bit 0x8000), not merged and not hidden.
			return new CellFormat((short) 0, (short) 0, 0, 0x80000, false, (byte) 0, (short) 0, false, false,
					(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
					(byte) 0, (byte) 57, (byte) 0, (byte) 56, true, false, false, 0);
	}
}
