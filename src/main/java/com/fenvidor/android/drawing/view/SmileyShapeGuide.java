/*
 * Supplies one outline from a public shared VML path of literal coordinates. It also supplies one
 * gradient and one flat colour at factor 0.8.
 */
package com.fenvidor.android.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import juvu.awt.Color;
import juvu.awt.geom.GeneralPath;

public final class SmileyShapeGuide extends ShapeRenderer
{
    /**
     * Static and public, so all instances and other classes use this single parsed path.
     */
    public static final VmlPath PATH = new VmlPath ("m7340,6445qx6215,7570,7340,8695,8465,7570,7340,6445m14260,6445qx13135,7570,14260,8695,15385,7570,14260,6445e");

    @Override
    public final GeneralPath[] getGeometries (final IShape shape, final float width, final float height)
    {
        final GeneralPath path1 = ShapeRenderer.getVmlPathGeometry (PATH, shape, width, height);
        return new GeneralPath[] { path1 };
    }

    @Override
    public final Color[][] getGradientColorMatrix (AutoShape shape)
    {
        // The single entry pairs with the single geometry above.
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
