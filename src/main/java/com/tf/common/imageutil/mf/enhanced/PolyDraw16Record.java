package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * EMR_POLYPOLYGON16: several closed polygons with 16-bit points. The bounds, counts and points are read as PolyPolygon16Record reads them.
 */
public class PolyDraw16Record extends PolyPolygon16Record {
    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.polyPolygonPoints (points, counts, polyCount);
    }
}
