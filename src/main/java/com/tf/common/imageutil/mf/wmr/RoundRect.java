package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * 2. RoundRect
 * <p>
 * Reads the corner value followed by the rectangle r, b, t, l<br>
 * and passes them to the renderer.
 * 
 */

public final class RoundRect
    implements EmfRecord
{

    // mandatory members
    private int cornerFlags;

    private int bottom;
    private int right;
    private int top;
    private int left;

    @Override
    public final void draw( MetafileRenderer g )
    {

        // The corner value goes to drawEllipse with the rectangle; no separate corner sizes are
        // read.
        g.drawRectRop( left, top, right, bottom, cornerFlags );
    }

    @Override
    public final void read( EmfInputStream input )
    {

        // The corner value is 32 bits, ahead of four 16-bit edges.
        cornerFlags = input.readInt();
        bottom = input.readShort();
        right = input.readShort();
        top = input.readShort();
        left = input.readShort();

    }
}
