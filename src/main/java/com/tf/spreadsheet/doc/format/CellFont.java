/*
 * Holds one font for a run of cell text: name, point size, a color byte, underline bits in flags,
 * and bold, italic, strikeout, subscript, superscript and alignment bits packed into styleBits.
 * Each constructor passes its arguments through the setters, so the size clamp and the bit masks
 * apply from construction on. Pixel sizes come from the point size and a screen resolution read
 * once when the class loads. clone and equals work on the packed bytes, not on single flags.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.awt.GraphicsToolkit;
import com.tf.spreadsheet.doc.util.CloneableBase;

/**
 * Font information for a text range in a cell.
 */
public final class CellFont extends CloneableBase {
	
    /**
     * {@inheritDoc}
     */
    @Override
    public final Object clone() {
        // Goes through the private constructor, which copies flags and styleBits as raw bytes, so
        // every style bit and the alignment survive the copy.
        return new CellFont(name, size, color, flags, styleBits, family);
    }
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("cast")
    @Override
	public final boolean equals(Object o) {
		CellFont obj = (CellFont) o;
        // Style bits, alignment included, are compared as one byte, so two fonts that differ only
        // in alignment are unequal.
        return name.equals(obj.name) &&
		size == obj.size &&
		color == obj.color &&
		flags == obj.getUnderline() &&
		styleBits == obj.styleBits &&
		family == obj.family;
	}

    public final byte getUnderline() {
        return (byte) (flags & _MASK_UNDERLINE);
    }

    public final void setUnderline(final byte val) {
        // Clears the old underline bits before OR-ing in the new value, so switching underline
        // styles leaves no stale bits behind.
        flags = (byte) (val | (flags & ~_MASK_UNDERLINE));
    }
    
    public final boolean isSubscript() {
        return (styleBits & _FLAG_SUBSCRIPT) == _FLAG_SUBSCRIPT;
    }

    public final void setSubscript(final boolean val) {
        styleBits = (byte) (val ? styleBits | _FLAG_SUBSCRIPT : styleBits & ~_FLAG_SUBSCRIPT);
    }
    
    public final boolean isSuperscript() {
        return (styleBits & _FLAG_SUPERSCRIPT) == _FLAG_SUPERSCRIPT;
    }

    public final void setSuperscript(final boolean val) {
        styleBits = (byte) (val ? styleBits | _FLAG_SUPERSCRIPT : styleBits & ~_FLAG_SUPERSCRIPT);
    }
        
    public final boolean isStrikeout() {
        return (styleBits & _FLAG_STRIKEOUT) == _FLAG_STRIKEOUT;
    }

    public final void setStrikeout(final boolean val) {
        styleBits = (byte) (val ? styleBits | _FLAG_STRIKEOUT : styleBits & ~_FLAG_STRIKEOUT);
    }

    public final boolean isItalic() {
        return (styleBits & _FLAG_ITALIC) == _FLAG_ITALIC;
    }

    public final void setItalicFlag(final boolean val) {
        styleBits = (byte) (val ? styleBits | _FLAG_ITALIC : styleBits & ~_FLAG_ITALIC);
    }

    public final boolean isBold() {
        return (styleBits & _FLAG_BOLD) == _FLAG_BOLD;
    }

    public final void setBold(final boolean val) {
        styleBits = (byte) (val ? styleBits | _FLAG_BOLD : styleBits & ~_FLAG_BOLD);
    }
    
    private void setAlignment(byte alignment) {
        // Alignment uses the low two bits (mask 0x03), the same bits as the subscript (0x01) and
        // superscript (0x02) flags, so setting alignment replaces those two flags and setting
        // either flag changes the alignment value.
        styleBits = (byte)(alignment | (styleBits & ~_MASK_ALIGNMENT));
    }

    /**
     * Sets the size of the font in points.
     * 
     * @param s The size to set
     */
    public final void setSize(final float s) {
        float r = s;
        // Clamps to 0 through 409 points: 500 is stored as 409 and -3 as 0. NaN fails both tests
        // and is stored as given.
        if (r < 0.0f) {
            r = 0.0f;
        } else if (r > 409.0f) {
            r = 409.0f;
        }
        size = r;
    }

    /**
     * Determines the pixel size
     * 
     * @return pixel size
     */
    public final float getPixelSize(float resolution) {
        double fs;
        // Subscript and superscript text is drawn smaller: scaled by 0.74 when the underline value
        // is 33 or more, else by 0.67. At 96 dpi and resolution 1, a 10-point subscript gives 10 *
        // 96 / 72 = 13.33 pixels, times 0.67 = 8.93.
        if (isSubscript() || isSuperscript()) {
            if (getUnderline() >= 33) {
                fs = pointsToPixels(size, resolution) * 0.74;
            } else {
                fs = pointsToPixels(size, resolution) * 0.67;
            }
        } else {
            fs = pointsToPixels(size, resolution);
        }
        return (float) fs;
    }

    public static float pointsToPixels(float points, final float resolution) {
        // dpi is fixed when the class loads; resolution is an extra scale factor, so 2 doubles the
        // result.
        return dpi * points * resolution / 72.0f;
    }

    /**
     * Returns the size of the font in points (rounded to the nearest point).
     * @return size of the font in points
     */
    public final int getRoundedSize() {
        // Adding 0.5 before the int cast rounds half up while size is non-negative, which setSize
        // keeps: 10.5 gives 11 and 10.49 gives 10.
        return (int) (size + 0.5);
    }
    
    /**
     * Sets the name of the font.
     * @param n The name to set
     */
    public final void setName(final String n) {
        // A null name throws NullPointerException here, so every constructor needs a non-null
        // name.
        if (!n.equals(name)) {
            name = n;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("name");
        sb.append('=');
        sb.append(name);
        sb.append(", ");
        sb.append("size");
        sb.append('=');
        sb.append(size);
        sb.append(", ");
        sb.append("color");
        sb.append('=');
        sb.append(color);
        sb.append(", ");
        sb.append("underline");
        sb.append('=');
        sb.append(getUnderline());
        sb.append(", ");
        sb.append("bold");
        sb.append('=');
        sb.append(isBold());
        sb.append(", ");
        sb.append("italic");
        sb.append('=');
        sb.append(isItalic());
        sb.append(", ");
        sb.append("family");
        sb.append('=');
        sb.append(family);
        return sb.toString();
    }

    public String name;

    public float size;

    public byte color;

    private byte flags; // underline
    
    /**
     * Bit layout: 0x01 subscript, 0x02 superscript, 0x04 bold, 0x08 italic, 0x10 strikeout, with
     * alignment on the 0x03 bits. Direct writes to this public field bypass the setters.
     */
    public byte styleBits;

    /**
     * Stays 2 in the constructors that take no family argument.
     */
    public byte family = 2;     // default family
    
    /**
     * the flag when the font is sub script
     */
    private static final byte _FLAG_SUBSCRIPT = (byte)0x01;

    /**
     * the flag when the font is super script
     */
    private static final byte _FLAG_SUPERSCRIPT = (byte)0x02;
    
    /**
     * the flag when the font weight is bold.
     */
    private static final byte _FLAG_BOLD = (byte)0x04;
    
    /**
     * the flag when the font style is italic.
     */
    private static final byte _FLAG_ITALIC = (byte)0x08;
        
    /**
     * the flag when the font have a centerline, strikeout font
     */
    private static final byte _FLAG_STRIKEOUT = (byte)0x10;
    
    /**
     * the underline style bits
     */
	private static final byte _MASK_UNDERLINE = (byte)0x000023;

    /**
     * the alignment mask
     */
    private static final byte _MASK_ALIGNMENT = (byte)0x03;
        
    private static int dpi;
    static {
        // screen resolution in dots per inch
        dpi = 96;
        // Starts at 96 dots per inch and takes the toolkit's value; if that call throws, the stack
        // trace is printed and 96 stays.
        try {
			dpi = GraphicsToolkit.getValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public CellFont(String name, float size, byte color, boolean isUnderOfSubFoSupFo, boolean isStrikeout, byte aUnderlineStyle, boolean isUnderOfBold, byte alignment) {
        // setAlignment runs last, so its value decides the low two style bits. The fourth argument
        // sets bold, the fifth italic and the seventh strikeout.
        setName(name);
        setSize(size);
        this.color = color;
        
        setBold(isUnderOfSubFoSupFo);		
        setItalicFlag(isStrikeout);
        setUnderline(aUnderlineStyle);
        setStrikeout(isUnderOfBold);
        setAlignment(alignment);
    }
    
    /**
     * Alignment and family both come from the arguments.
     */
    public CellFont(String name, float size, byte color, boolean isUnderOfSubFoSupFo, boolean isStrikeout, byte aUnderlineStyle, boolean isUnderOfBold, byte alignment, byte family) {
        setName(name);
        setSize(size);
        this.color = color;
        
        setBold(isUnderOfSubFoSupFo);		
        setItalicFlag(isStrikeout);
        setUnderline(aUnderlineStyle);
        setStrikeout(isUnderOfBold);
        setAlignment(alignment);
        this.family = family;
    }

    private CellFont(String n, float s, byte c, byte u, byte sb, byte f) {
        setName(n);
        setSize(s);
        color = c;
        flags = u;
        styleBits = sb;
        family = f;
    }
    
    public CellFont(String name, float size, byte color, boolean isUnderOfSubFoSupFo, boolean isStrikeout, byte aUnderlineStyle, boolean isUnderOfBold, boolean isSub, boolean isSuper) {
        // No alignment is set here, so the subscript and superscript arguments keep the low two
        // style bits as given.
        setName(name);
        setSize(size);
        this.color = color;
        
        
        setBold(isUnderOfSubFoSupFo);		
        setItalicFlag(isStrikeout);
        setStrikeout(isUnderOfBold);
        setSubscript(isSub);
        setSuperscript(isSuper);
        setUnderline(aUnderlineStyle);
    }
}
