package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * EMR_POLYBEZIERTO: cubic Bezier curves from the current position. The bounds, point count and points are read as PolylineRecord reads them.
 */
public class PolyBezierToRecord extends PolylineRecord {
    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.strokePoints (points, pointCount);
    }
}
