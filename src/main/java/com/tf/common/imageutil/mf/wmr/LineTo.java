package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * 1. MoveTo 2. LineTo
 * <p>
 * move current point to a point (x,y)<br>
 * line from old point to new point
 * <p>
 * Draw a line from the previous point to a point(x,y),<br>
 * and also use Pen from the corresponding GDI Object
 * 
 */

public final class LineTo implements EmfRecord {

    // mandatory members
    private int y;
    private int x;

    @Override
    public final void draw(MetafileRenderer g) {
        // Only the end point is carried; the renderer supplies where the line starts.
        g.lineToPoint(new FloatPoint(x, y));

    }

    /**
     * y comes before x in the record, so these two reads must stay in this order.
     */
    @Override
    public final void read(EmfInputStream input) {

        // next 4 bytes
        y = input.readShort(); // y-coord of new point
        x = input.readShort(); // x-coord of new point
    }
}
