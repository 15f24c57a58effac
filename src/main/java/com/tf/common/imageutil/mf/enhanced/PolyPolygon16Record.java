package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class PolyPolygon16Record extends BaseRecord {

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
     * POLYPOLYGON16
     * <pre>
     * typedef struct tagEMRPOLYPOLYGON16{
     *   EMR emr;
     *   RECTL rclBounds; // Specifies the bounding rectangle.
     *   DWORD nPolys;  // number of polygons
     *   DWORD cpts; // Total number of points in the array.
     *   DWORD aPolyCounts[1]; // Array of counts of points
     *  in each of the polygons in the apts array.
     *   POINTL aptl[1]; // Array of POINTL structures.
     * }EMRPOLYPOLYGON16, *PEMRPOLYPOLYGON16;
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
        // Same bound as PolyPolygonRecord. Both counts are checked before allocation, so a
        // 200-byte record allows at most 50 of each.
        if (polyCount < 0 || polyCount > recordSize / 4) {
            throw new EOFException ("Invalid polygon count: " + polyCount);
        }
        if (pointCount < 0 || pointCount > recordSize / 4) {
            throw new EOFException ("Invalid point count: " + pointCount);
        }

        counts = new int[polyCount];

        // Counts stay 4-byte ints in this variant. Only the points below use the short form.
        for (int i = 0; i < polyCount; i++) {
            counts[i] = emfin.readInt ();            
        }

        points = new FloatPoint[pointCount];

        for (int i = 0; i < pointCount; i++) {
            // The points use readShortSize here; this is the only read difference from
            // PolyPolygonRecord.
            points[i] = emfin.readShortSize ();
        }
        emfin.skipRemaining();
    }

}
