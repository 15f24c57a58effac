package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * 2. Pie
 * <p>
 * Reads a pie formed on the oval r, b, t, l with its start and end points<br>
 * and passes them to the renderer.
 * 
 */
public final class Pie
    implements EmfRecord
{

    // mandatory members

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

        // The box is rebuilt as left, top, right, bottom, and the start and end points become
        // separate points for fillPath.
        g.fillPath( new FloatRect(left, top, right, bottom), new FloatPoint(startX, startY), new FloatPoint(endX, endY) );
    }

    /**
     * Eight shorts in reverse order, end point first and left edge last. Unlike Arc, no mode or
     * bitmap follows.
     */
    @Override
    public final void read( EmfInputStream input )
    {

        endY = input.readShort(); // y-coord of endpoint of the arc
        endX = input.readShort(); // X-coord of endpoint of the arc
        startY = input.readShort(); // y-coord of starting point of arc
        startX = input.readShort(); // X-coord of starting point of arc
        bottom = input.readShort(); // y-coord of bottom
        right = input.readShort(); // x-coord of right
        top = input.readShort(); // y-coord of top
        left = input.readShort(); // x-coord of left
    }
}
