package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * EMR_POLYGON: a closed polygon, filled with the brush and outlined with the pen. The bounds, point count and points are read as PolylineRecord reads them.
 */
public class PolygonRecord extends PolylineRecord {
    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.fillPoints (points, pointCount);
    }
}
