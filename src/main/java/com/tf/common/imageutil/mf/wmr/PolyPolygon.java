package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * PolyPolygon : reads the polygon count, the point count of each polygon and then all points.
 */
public final class PolyPolygon
    implements EmfRecord
{
    private int[] pointCounts;
    private FloatPoint[] points;
    private int polygonCount;

    @Override
    public final void draw( MetafileRenderer g )
    {
        g.polyPolygonPoints( points, pointCounts, polygonCount );
    }

    @Override
    public final void read( EmfInputStream eis )
    {
        // Negative counts are clamped to 0, so the arrays can be allocated and the loops just
        // skip.
        polygonCount = Math.max( 0, eis.readShort() ); //number of polygons
        pointCounts = new int[polygonCount];
        // read array of polygon point counts
        for( int i = 0; i < polygonCount; i++ ){
            pointCounts[i] = Math.max( 0, eis.readShort() ); // count of points.
        }
        // read points array
        List<FloatPoint> pointList = new ArrayList<FloatPoint>();
        // All points are stored flat and pointCounts splits them per polygon. For example, counts
        // 3 and 4 give 7 points, and the first 3 form polygon one.
        for( int i = 0; i < polygonCount; i++ ){
            for( int j = 0; j < pointCounts[i]; j++ ){
                pointList.add( new FloatPoint(eis.readShort(), eis.readShort()) );
            }
        }
        points = pointList.toArray( new FloatPoint[pointList.size()] );
    }

    @Override
    public final String toString()
    {
        return "[PolyPolygon]\tPolygonCount=" + polygonCount ;
    }
}
