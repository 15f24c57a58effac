/*
 * Builds one outline from a single shared VML path scaled to the requested size. It supplies one
 * gradient and one flat colour, both derived at factor 0.8.
 */
package com.fenvidor.android.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import juvu.awt.Color;
import juvu.awt.geom.GeneralPath;

public final class HeartShapeGuide extends ShapeRenderer
{
    /**
     * Public and static, so every instance and any other class share this one parsed path object.
     */
    public static final VmlPath PATH = new VmlPath
    (
        "m@2@6qx@1@5@3@4@2@5xe" +
        "m@0@2qy@7,0,21600@2@7@1l@7@2qy@8@3@0@2e"
    );

    @Override
    public final GeneralPath[] getGeometries (final IShape shape, final float width, final float height)
    {
        final GeneralPath path1 = ShapeRenderer.getVmlPathGeometry (PATH, shape, width, height);
        return new GeneralPath[] { path1 };
    }

    @Override
    public final Color[][] getGradientColorMatrix (AutoShape shape)
    {
        // The single entry colours the one geometry returned above.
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
