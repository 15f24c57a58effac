package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class PolyPolygonRecord extends BaseRecord {
    IntRect bounds;
    FloatPoint[] points;
    int[] counts;
    int pointCount;
    int polyCount;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.drawPolyPolyline (points, counts, polyCount);
    }

    /**
     * <pre>
     * typedef struct tagEMRPOLYPOLYGON{
     *   EMR emr;
     *   RECTL rclBounds; // Specifies the bounding rectangle
     *   DWORD nPolys; //specifies the number of polygons
     *   DWORD cptl; // Total number of points in the array.
     *   DWORD aPolyCounts[1]; // Array of counts of points
     *  in each of the polygons in the aptl array.
     *   POINTL aptl[1]; //  Array of polyline points.
     * }EMRPOLYPOLYGON, *PEMRPOLYPOLYGON;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        bounds = emfin.readRect ();
        polyCount = emfin.readInt ();
        pointCount = emfin.readInt ();
        // Both counts are checked against recordSize / 4 before either array is allocated. For
        // example, a 200-byte record allows up to 50 of each.
        if (polyCount < 0 || polyCount > recordSize / 4) {
            throw new EOFException ("Invalid polygon count: " + polyCount);
        }
        if (pointCount < 0 || pointCount > recordSize / 4) {
            throw new EOFException ("Invalid point count: " + pointCount);
        }

        // All per-polygon counts are read before any point, matching the layout: the counts array
        // first, then the points array.
        counts = new int[polyCount];
        for (int i = 0; i < polyCount; i++) {
            counts[i] = emfin.readInt ();
        }

        points = new FloatPoint[pointCount];
        for (int i = 0; i < pointCount; i++) {
            // Points use the full-size readSize form, unlike PolyPolygon16Record.
            points[i] = emfin.readSize ();
        }
        emfin.skipRemaining();
    }
}
