package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_POLYBEZIERTO16: cubic Bezier curves from the current position, with 16-bit points.
 */
public class PolyLineTo16Record extends BaseRecord {
    IntRect bounds;
    FloatPoint[] points;
    int pointCount;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.strokePoints (points, pointCount);
    }

    /**
     * <pre>
     * typedef struct tagEMRPOLYBEZIERTO16{
     *   EMR emr;
     *   RECTL rclBounds; // bounding rectangle in device units
     *   DWORD cpts; // number of points
     *   POINTS apts[1]; // 16-bit points
     * }EMRPOLYBEZIERTO16, *PEMRPOLYBEZIERTO16;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin)
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        bounds = emfin.readRect ();
        pointCount = emfin.readInt ();
        // A count the record cannot hold is refused before the array is made.
        if (pointCount < 0 || pointCount > recordSize / 2) {
            throw new EOFException ("Invalid point count: " + pointCount);
        }
        points = new FloatPoint[pointCount];
        for (int i = 0; i < pointCount; i++) {
            points[i] = emfin.readShortSize ();
        }
        emfin.skipRemaining ();
    }
}
