/*
 * Reuses the inherited three-point read and passes bounds and points to strokePolygon.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class ChordRecord extends ThreePointRecord {
    @Override
    public final void draw (MetafileRenderer renderer) {
        renderer.strokePolygon (bounds, p1, p2);
    }
}
