/*
 * Turns a single stored VML path into the shape's outline at the given size. It supplies a
 * gradient and a flat colour, each derived from the shape with factor 0.8.
 */
package com.fenvidor.android.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import juvu.awt.Color;
import juvu.awt.geom.GeneralPath;

public final class FoldShapeGuide extends ShapeRenderer
{
    /**
     * The per-instance path is parsed once and rescaled on each call.
     */
    private VmlPath path = new VmlPath ("ar0@22@3@21,0,0@4@21l@7@21wr@14@22@1@21@7@21@16@24wa@14@22@1@21@16@24@14,0l,e");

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
        // Index 0 colours the only geometry; the flat colour below uses the same 0.8 factor.
        final Color[] color1 = getScaledGradientColors (shape, 0.8f);
        return new Color[][]
        {
            color1
        };
    }

    @Override
    public final Color[] getDefaultColors (final AutoShape shape)
    {
        final Color color1 = getFillColor (shape, 0.8f);
        return new Color[]
        {
            color1
        };
    }
}
