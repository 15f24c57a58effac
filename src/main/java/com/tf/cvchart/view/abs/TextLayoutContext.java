package com.tf.cvchart.view.abs;

import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.view.ctrl.text.TextAttributes;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontTable;

import juvu.awt.Rectangle;

/**
 * A text layout context including format information of a
 * series of segments.
 * 
 *
 */
public abstract class TextLayoutContext{
	
    public TextAttributes textControl;
    
    public CellFont format;

    public ColorPalette docFormat;
    public FontTable formatTable;

    /**
     * A font size.
     */
    public float fontSize;

    /**
     * An horizontal alignment of a text.
     */
    public int hAlign;

    /**
     * A vertical alignment of a text.
     */
    public int vAlign;
    
    public short flags;

	/**
	 * Represents a context of a text layout.
	 */
	public TextLayoutContext(FontTable formatTable, ColorPalette docFormat) {
		super();
		this.formatTable = formatTable;
		this.docFormat = docFormat;
	}


    /**
     * Lays a text properly.
     * 
     * @param ctrl
     *            a text control.
     * @param rect
     *            a rectangle for a text.
     */
    public final void layout(TextAttributes ctrl, Rectangle rect, boolean by) {
        // Same as layoutWithFlags with no flags.
        layoutWithFlags(ctrl, rect, by, (short)0);
    }
    

    public final void layoutWithFlags(TextAttributes textControl, Rectangle rect, boolean by, short flags) {
        this.textControl = textControl;
        
        // Index of the last font; a leftIndent past it selects font 0, e.g. with 5 fonts an indent
        // of 7 uses font 0.
        int count = formatTable.getSize() - 1;
        short l = textControl.leftIndent;
        
        format = (CellFont) formatTable.get(count < l? 0 : l);
        
        // Horizontal alignment comes from baseline and vertical alignment from script.
        hAlign = ChartMath.getHighMask(textControl.baseline);
        vAlign = ChartMath.getLowMask(textControl.script);
        
        if(by){
        	// Writes the font color, cut to a short, back into the caller's TextAttributes.
        	textControl.rightIndent = (short) format.color;
        }

        fontSize = textControl.scale;
        
        // Replaces any earlier flags instead of merging with them.
        this.flags = flags;
    }

    public abstract float getCharWidth(int nChar);
    public abstract float getLineHeight(int nIndex);
}
