/*
 * Turns one stored VML path into a single outline at the given width and height. It supplies a
 * gradient and a flat colour, each at factor 0.8.
 */
package com.fenvidor.android.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import juvu.awt.Color;
import juvu.awt.geom.GeneralPath;

public final class TriangleShapeGuide extends ShapeRenderer
{
    /**
     * Parsed once per instance; each getGeometries call only rescales it.
     */
    private VmlPath path = new VmlPath ("m@0,21600l@3@5c@7@9@11@13,21600@0xe");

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
        // A one-element array for the one geometry; getDefaultColors uses the same 0.8 factor.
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
