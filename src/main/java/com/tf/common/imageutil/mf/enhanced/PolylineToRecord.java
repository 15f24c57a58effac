package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * EMR_POLYLINETO: connected lines from the current position. The bounds, point count and points are read as PolylineRecord reads them.
 */
public class PolylineToRecord extends PolylineRecord {
    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.polygonPoints (points, pointCount);
    }
}
