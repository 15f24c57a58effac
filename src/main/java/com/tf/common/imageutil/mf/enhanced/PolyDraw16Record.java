package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_POLYPOLYGON16: several closed polygons with 16-bit points.
 */
public class PolyDraw16Record extends BaseRecord {
    IntRect bounds;
    FloatPoint[] points;
    int[] counts;
    int pointCount;
    int polyCount;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.polyPolygonPoints (points, counts, polyCount);
    }

    /**
     * <pre>
     * typedef struct tagEMRPOLYPOLYGON16{
     *   EMR emr;
     *   RECTL rclBounds; // bounding rectangle in device units
     *   DWORD nPolys; // number of polygons
     *   DWORD cpts; // number of points in all polygons
     *   DWORD aPolyCounts[1]; // points of each polygon
     *   POINTS apt[1];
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
        if (polyCount < 0 || polyCount > recordSize / 4) {
            throw new EOFException ("Invalid polygon count: " + polyCount);
        }
        if (pointCount < 0 || pointCount > recordSize / 2) {
            throw new EOFException ("Invalid point count: " + pointCount);
        }
        counts = new int[polyCount];
        for (int i = 0; i < polyCount; i++) {
            counts[i] = emfin.readInt ();
        }
        points = new FloatPoint[pointCount];
        for (int i = 0; i < pointCount; i++) {
            points[i] = emfin.readShortSize ();
        }
        emfin.skipRemaining ();
    }
}
