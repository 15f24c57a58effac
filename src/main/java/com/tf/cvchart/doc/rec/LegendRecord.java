package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Legend options (BIFF LEGEND record): position, spacing and flags. */
public class LegendRecord extends ChartDoc {
    public byte position;
    public byte spacing;
    public short flags;
    public short options;
    public short showKey;

    public final void setOverlay(boolean overlay) {
        // bit 3: the legend is placed over the plot area rather than beside it
        flags = (short) (overlay ? (flags & ~0x8) : (flags | 0x8));
    }

    public final void setDataTableFlag(boolean dataTable) {
        // bit 4: the legend belongs to a data table
        flags = (short) (dataTable ? (flags | 0x10) : (flags & ~0x10));
    }

    @Override
    public Object clone() {
        LegendRecord copy = new LegendRecord();
        copy.position = position;
        copy.spacing = spacing;
        copy.flags = flags;
        copy.options = options;
        copy.showKey = showKey;
        return copy;
    }
}
