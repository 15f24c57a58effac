/*
 * Reuses the inherited three-point read and draws bounds and points with drawArcBounds.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

public final class ArcRecord extends ThreePointRecord {

    @Override
    public final void draw (MetafileRenderer renderer) {
        renderer.drawArcBounds (bounds, p1, p2);
    }

}
