package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * EMR_POLYLINETO16: connected lines from the current position, with 16-bit points. The bounds, point count and points are read as PolyPolylineRecord reads them.
 */
public class PolyPolyline16Record extends PolyPolylineRecord {
    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.polygonPoints (points, pointCount);
    }
}
