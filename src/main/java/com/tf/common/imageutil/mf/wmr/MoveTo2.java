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

public final class MoveTo2 implements EmfRecord {

    // mandatory members
    private int y;
    private int x;

    @Override
    public final void draw(MetafileRenderer g) {

        // Only the current point moves; nothing is drawn by this record.
        g.moveToPoint(new FloatPoint(x, y));
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(MoveTo2.class.getSimpleName()).append("]");
        builder.append("\tx = ").append(x);
        // No separator precedes the y label, so the output reads like "x = 5y = 7".
        builder.append("y = ").append(y);
        return builder.toString();
    }

    /**
     * The record stores y before x, so swapping these reads would transpose the point.
     */
    @Override
    public final void read(EmfInputStream input) {

        // next 4 bytes
        y = input.readShort(); // y-coord of new point
        x = input.readShort(); // x-coord of new point
    }
}
