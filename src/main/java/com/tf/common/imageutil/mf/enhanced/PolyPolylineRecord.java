/*
 * Reads a counted list of points and, when drawn, hands the array and its count to
 * drawPolylinePoints.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class PolyPolylineRecord extends BaseRecord {
    IntRect bounds;
    FloatPoint[] points;
    int pointCount;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.drawPolylinePoints (points, pointCount);
    }

    /**
     * Reads the bounds, the point count and the points in their short form.
     */
    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        bounds = emfin.readRect ();
        pointCount = emfin.readInt ();
        // The count is checked before the array is allocated, which ties the allocation to the
        // record size: a 40-byte record allows at most 10 points, and a negative count is
        // rejected.
        if (pointCount < 0 || pointCount > recordSize / 4) {
            throw new EOFException ("Invalid point count: " + pointCount);
        }
        points = new FloatPoint[pointCount];

        for (int i = 0; i < pointCount; i++) {
            // Each point goes through readShortSize, which is what separates this from the
            // readSize-based readers.
            points[i] = emfin.readShortSize ();
        }
        emfin.skipRemaining();
    }
}
