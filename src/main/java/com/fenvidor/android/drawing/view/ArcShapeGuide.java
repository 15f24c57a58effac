/*
 * Builds one outline and its fill for a single auto-shape kind. The stored VML path is scaled to
 * the requested size by the shared ShapeRenderer helper. Each colour method returns a one-element
 * array, so colour 0 pairs with geometry 0.
 */
package com.fenvidor.android.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import juvu.awt.Color;
import juvu.awt.geom.GeneralPath;

public final class ArcShapeGuide extends ShapeRenderer
{
    /**
     * Parsed once per instance and reused by every getGeometries call.
     */
    private VmlPath path = new VmlPath ("m10800,0qx0@1,10800@0,21600@1,10800,0xe");

    @Override
    public final GeneralPath[] getGeometries (final IShape shape, final float width, final float height)
    {
        GeneralPath[] shapePaths = new GeneralPath[1];
        shapePaths[0] = ShapeRenderer.getVmlPathGeometry (path, shape, width, height);
        return shapePaths;
    }

    @Override
    public final Color[][] getGradientColorMatrix (final AutoShape shape)
    {
        // The gradient is lightened with factor 0.4, while getDefaultColors below uses 0.2 for the
        // flat colour.
        final Color[] lightColor1 = getLightenedGradientColors (shape, 0.4f);
        return new Color[][]
        {
            lightColor1
        };
    }

    @Override
    public final Color[] getDefaultColors (final AutoShape shape)
    {
        final Color lightColor1 = getLightenedFillColor (shape, 0.2f);
        return new Color[]
        {
            lightColor1
        };
    }
}
