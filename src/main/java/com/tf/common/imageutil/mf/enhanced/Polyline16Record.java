package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * EMR_POLYGON16: a closed polygon with 16-bit points, filled and outlined. The bounds, point count and points are read as PolyPolylineRecord reads them.
 */
public class Polyline16Record extends PolyPolylineRecord {
    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.fillPoints (points, pointCount);
    }
}
