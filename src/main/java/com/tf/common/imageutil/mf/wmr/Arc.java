package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.GdiBitmapDecoder;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * 2. Arc
 * <p>
 * Reads an arc formed on the oval l, t, r, b with its start and end points,
 * <br>
 * followed by bitmap data, and passes them to the renderer.
 * 
 */
public final class Arc
    implements EmfRecord
{

    private GdiBitmapDecoder handler;

    private int mode;

    private int endY;
    private int endX;
    private int startY;
    private int startX;
    private int bottom;
    private int right;
    private int top;
    private int left;

    @Override
    public final void draw( MetafileRenderer g )
    {
        // The 32-bit mode is passed along with the handler that was filled in read.
        g.drawWithShape( left, top, right, bottom, startX, startY, endX, endY, handler, mode );
    }

    @Override
    public final void read( EmfInputStream input )
    {
        // Fields arrive in reverse order, end point first and left edge last, then the bitmap.
        // Reordering these reads shifts every value.
        mode = input.readInt(); // mode

        endY = input.readShort(); // y-coord of endpoint of the arc
        endX = input.readShort(); // X-coord of endpoint of the arc
        startY = input.readShort(); // y-coord of starting point of arc
        startX = input.readShort(); // X-coord of starting point of arc
        bottom = input.readShort(); // y-coord of bottom
        right = input.readShort(); // x-coord of right
        top = input.readShort(); // y-coord of top
        left = input.readShort(); // x-coord of left
        handler.readBitmap( input );
    }

    public Arc( GdiBitmapDecoder handler )
    {
        this.handler = handler;
    }
}
