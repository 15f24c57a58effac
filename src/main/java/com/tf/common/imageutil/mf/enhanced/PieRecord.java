/*
 * Reuses the inherited three-point read and passes bounds and points to fillPath.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class PieRecord extends ThreePointRecord {
    @Override
    public final void draw (MetafileRenderer renderer) {
        renderer.fillPath (bounds, p1, p2);
    }
}
