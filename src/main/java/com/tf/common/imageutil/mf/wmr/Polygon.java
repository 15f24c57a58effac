/*
 * Reads a point count, then that many pairs of shorts into FloatPoints, and passes the array and
 * count to the renderer's fill call. toString indexes points up to count, so it relies on read
 * having filled the array first.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * Polygon Handle array of points whose length is defined in points field of polygon record.
 */

public final class Polygon 
    implements EmfRecord
{
    private int count;
    private FloatPoint[] points;

    @Override
    public final void draw( MetafileRenderer g ) {

        g.fillPoints( points, count );
    }

    @Override
    public final String toString(){
        StringBuffer sbf = new StringBuffer();
         for (int i = 0; i < count; i++) {
            sbf.append("[ ").append(i)
                                                                        .append(" ] :  ") ;
            sbf
                         .append(points[i].x).append(" , ")
                        .append(points[i]) .append("\n");
        }
        return "[Polygon]\tcounts=" + count  + "\n" + sbf.toString();
    }

    @Override
    public final void read( EmfInputStream eis ) {
        // Negative counts clamp to 0, so the array is empty and draw passes a count of 0.
        count = Math.max( 0, (int) eis.readShort() ); //number of points
        points = new FloatPoint[count];
        // read points array
        for( int i = 0; i < count; i++ ){
            // Java evaluates arguments left to right, so the first short read becomes the first
            // FloatPoint argument.
            points[i] = new FloatPoint(eis.readShort(), eis.readShort());
        }
    }
}
