package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * EMR_POLYBEZIER: cubic Bezier curves from the first point, three points a curve. The bounds, point count and points are read as PolylineRecord reads them.
 */
public class PolyBezierRecord extends PolylineRecord {
    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.polyBezier (points, pointCount);
    }
}
