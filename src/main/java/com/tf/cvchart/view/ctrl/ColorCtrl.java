package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.constant.PaletteIndexTable;
import com.tf.cvchart.view.SeriesPointPainter;

/**
 * <code>ViewNode</code> controller for color.
 */
public final class ColorCtrl extends ViewNode {

    /**
     * A constructor.
     * 
     * @param doc - a model
     * @param parent - a view parent
     */
    public ColorCtrl(ChartDoc doc, ViewNode parent) {
        super(doc, parent);
        this.view = new SeriesPointPainter(this);
    }
    
    /**
     * Returns the color from the palette for the given series index.
     * 
     * @param slot - index of the object(series) which is to be colored.
     * @return the color of the object(series)
     */
    public static short getPaletteColor(int slot) { 
        // Only the low 8 bits of slot are used, and colors repeat every 9 series. For example,
        // slot 265 becomes byte 9 and then index 0. The table needs at least 9 entries.
        return (short) PaletteIndexTable.byteIndexTable[(slot & 0xFF) % 9];
    }
}
