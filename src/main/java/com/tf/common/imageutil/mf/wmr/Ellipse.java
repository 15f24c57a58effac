package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * 2. Ellipse
 * <p>
 * 타원을 그리는 Command<br>
 * 
 */
public final class Ellipse
    implements EmfRecord
{

    // mandatory members
    private int left;
    private int top;
    private int right;
    private int bottom;

    @Override
    public final void draw( MetafileRenderer g )
    {
        // The bounding box goes to drawRect in left, top, right, bottom order.
        g.drawRectangle( left, top, right, bottom);
    }

    @Override
    public final void read( EmfInputStream input )
    {

        // Edges are stored bottom first, so the read order is the reverse of the field order.
        bottom = input.readShort(); // y-coord of bottom
        right = input.readShort(); // x-coord of right
        top = input.readShort(); // y-coord of top
        left = input.readShort(); // x-coord of left

    }
}
