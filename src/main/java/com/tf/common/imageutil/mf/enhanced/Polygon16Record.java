package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * EMR_POLYBEZIER16: cubic Bezier curves from the first point, with 16-bit points. The bounds, point count and points are read as PolyPolylineRecord reads them.
 */
public class Polygon16Record extends PolyPolylineRecord {
    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.polyBezier (points, pointCount);
    }
}
