package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Legend options (BIFF LEGEND record): position, spacing and flags. */
public class LegendRecord extends ChartDoc {
    public int x;
    public int y;
    public int width;
    public int height;
    public byte position;
    public byte spacing;
    public short flags;
    public short options;
    public short showKey;

    public final void setOverlay(boolean overlay) {
        // bit 6 (0x40), above the BIFF bits: the legend is drawn over the plot area (OOXML overlay)
        flags = (short) (overlay ? (flags | 0x40) : (flags & ~0x40));
    }

    public final void setDataTableFlag(boolean dataTable) {
        // bit 5 (0x20, fWasDataTable): the legend belongs to a data table
        flags = (short) (dataTable ? (flags | 0x20) : (flags & ~0x20));
    }

    @Override
    public Object clone() {
        LegendRecord copy = new LegendRecord();
        copy.position = position;
        copy.spacing = spacing;
        copy.flags = flags;
        copy.options = options;
        copy.showKey = showKey;
        copy.x = x;
        copy.y = y;
        copy.width = width;
        copy.height = height;
        return copy;
    }
}
