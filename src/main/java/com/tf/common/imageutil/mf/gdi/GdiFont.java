package com.tf.common.imageutil.mf.gdi;

import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.imageutil.metafile.data.ArgbColor;

/**
 * One of the GDI objects: a font with its size, angle, weight, style and charset.
 */
public abstract class GdiFont implements GdiObject {
	
    /** pen widths indexed by the weight index **/
    protected static final float[] PEN_WIDTHS = new float[] { .5f, .75f, 1f, 1.5f, 1.75f, 2f, 2.25f, 2.75f };
    
    protected int fontStyle;

    /** This field represents a height of font **/
    protected int height;

    /** This field represents a family of font. **/
    protected String faceName;

    /** This field represents a pitch of font. **/
    protected byte pitchAndFamily;

    /** This field represents a width of font **/
    protected int width;

    /** The angle of the text to be drawn. **/
    protected double angle;

    /** This field represents a weight of font **/
    protected float weight;

    /** the weight divided by 100 and rounded, minus one, clamped to the pen widths **/
    protected int weightIndex;
    
    /** underline property for text **/
    public boolean underline;
    
    /** strike out property for text **/
    public boolean strikeOut;
    
    /** Italic property for text **/
    protected boolean italic;
    
	/** the orientation of the text to be drawn **/
	protected int orientation;
    
    /** charset of this fonts **/
	protected int charset;
    
    public GdiFont(int width, int orientation, int height, int weight,
    		boolean italic, boolean underline, boolean strikeout,  
    		int charset, byte pitchFamily, String faceName) {
		this.height = -height;
		this.faceName = faceName;
		this.pitchAndFamily = pitchFamily;

		if (width == 0) {
			width = 1;
		} else if (width < 0) {
			width = -width;
		}

		this.width = width;

		this.angle = (double) this.height / 10;

		if (weight == 0) {
			// weight defaults to 400
			weight = 400;
		}

		this.weight = weight;
		weightIndex = (int) Math.round(weight / 100.0) - 1;

		if (weightIndex >= PEN_WIDTHS.length) {
			weightIndex = PEN_WIDTHS.length - 1;
		} else if (weightIndex < 0) {
			weightIndex = 0;
		}

		this.underline = underline;
		this.strikeOut = strikeout;
		this.italic = italic;
		this.orientation = orientation;
		this.charset = charset;
	}
	
	@Override
	public final ArgbColor getColorTable() {
		// GdiFont does not have a data of color table
		return null;
	}

	public int getLineHeight() {
		return getFontSize() / 14 + 1;
	}
	
	public abstract int getFontSize();
	
	@Override
	public final double getWidth() {
		return width;
	}
    
    public final double getAngle() {
        return angle;
    }
    
    @Override
    public abstract Object clone();
    
    /** Returns 2 for symbol fonts, else the charset of this font. */
    public final int resolveCharset() {
        if(FontInfoUtils.isSymbol(FontManager.getFontInfo(faceName))) {
            return 2;
        }
        
        return charset;
    }
    
    @Override
    public final String toString() {
        return faceName + "\r\n"
                + "angle: " + angle + "\r\n"
                + "strikeout: " + strikeOut + "\r\n"
                + "underline: " + underline + "\r\n"
                + "charset: " + charset + "\r\n"
                + "getCharset : " + resolveCharset() + "\r\n";
    }
}
