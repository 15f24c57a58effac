package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * EMR_POLYPOLYGON: several closed polygons filled together under the fill rule. The bounds, counts and points are read as PolyPolygonRecord reads them.
 */
public class FilledPolyPolygonRecord extends PolyPolygonRecord {
    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.polyPolygonPoints (points, counts, polyCount);
    }
}
