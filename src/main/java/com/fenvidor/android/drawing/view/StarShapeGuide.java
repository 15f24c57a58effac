/*
 * Builds the shape's one outline from a shared VML path scaled to the requested size. Its gradient
 * and flat colours both use factor 0.8.
 */
package com.fenvidor.android.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import juvu.awt.Color;
import juvu.awt.geom.GeneralPath;

public final class StarShapeGuide extends ShapeRenderer
{
    /**
     * Public static, parsed once and shared by every instance and by any other class.
     */
    public static final VmlPath PATH = new VmlPath ("m@2@0qx@3@8@2@7l@1@7qy@2,21600,0@7@2@0em@6@2qy@5@1@4@3@5@2xe");

    @Override
    public final GeneralPath[] getGeometries (final IShape shape, final float width, final float height)
    {
        final GeneralPath path1 = ShapeRenderer.getVmlPathGeometry (PATH, shape, width, height);
        return new GeneralPath[] { path1 };
    }

    @Override
    public final Color[][] getGradientColorMatrix (AutoShape shape)
    {
        // Colour index 0 matches geometry index 0.
        return new Color[][]
        {
            getScaledGradientColors (shape, 0.8f)
        };
    }

    @Override
    public final Color[] getDefaultColors (AutoShape shape)
    {
        return new Color[]
        {
            getFillColor (shape, 0.8f)
        };
    }
}
