/*
 * Reads a point count, then that many pairs of shorts into FloatPoints, and passes the array with
 * its count to the renderer's polyline call.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * Polyline : reads a point count followed by the points.
 * 
 */

public final class PolyLine
    implements EmfRecord
{
    private int count;

    private FloatPoint[] points;

    @Override
    public final void draw( MetafileRenderer g )
    {
        g.drawPolylinePoints( points, count );
    }

    @Override
    public final void read( EmfInputStream input )
    {

        // A negative count becomes 0, which gives an empty array. Each pair's shorts are consumed
        // left to right as the two FloatPoint constructor arguments.
        count = Math.max( 0, input.readShort() );
        points = new FloatPoint[count];
        for( int i = 0; i < count; i++ ){
            points[i] = new FloatPoint(input.readShort(), input.readShort());
        }
    }

    @Override
    public final String toString()
    {
        return "[PolyLine]\t   count = " + count;
    }
}
