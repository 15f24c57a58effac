package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class PolylineRecord extends BaseRecord {
    IntRect bounds;
    FloatPoint[] points;
    int pointCount;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.drawPolylinePoints (points, pointCount);
    }

    /**
     * <pre>
     * typedef struct tagEMRPOLYLINE{
     *   EMR emr;
     *   RECTL rclBounds; // Specifies the inclusive-inclusive bounding
     *  rectangle in device units.
     *   DWORD cptl; // Specifies the number of points
     *   POINTL aptl[1]; // Specifies an array of POINTL structures.
     * }EMRPOLYLINE, *PEMRPOLYLINE;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin)
    throws EOFException, UnsupportedEncodingException {
        super.read(emfin);
        emfin.setLimit(recordSize - 8);
        bounds = emfin.readRect ();
        pointCount = emfin.readInt ();
        // Rejects counts the record could not hold at four bytes per point. For example, a
        // 100-byte record allows at most 25 points. This also bounds the array allocation.
        if (pointCount < 0 || pointCount > recordSize / 4) {
            throw new EOFException ("Invalid point count: " + pointCount);
        }
        this.points = new FloatPoint[pointCount];

        for (int i = 0; i < pointCount; i++) {
            points[i] = emfin.readSize ();
        }
        // Skips what is left of the body, so extra bytes after the points do not shift the next
        // record.
        emfin.skipRemaining();
    }
}
