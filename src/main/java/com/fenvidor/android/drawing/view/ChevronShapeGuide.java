/*
 * Draws a two-part shape from two VML paths and pairs them with colours by index. Part 0 takes a
 * tone lightened by 0.2 and part 1 a tone scaled by 0.8, in both the gradient and the flat colour
 * method.
 */
package com.fenvidor.android.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import juvu.awt.Color;
import juvu.awt.geom.GeneralPath;

public final class ChevronShapeGuide extends ShapeRenderer
{
    private VmlPath firstPath = new VmlPath ("m@0,l0@0@1@0,21600,0xe");
    private VmlPath secondPath = new VmlPath ("m@1@0l@1,21600,21600@2,21600,0xe");

    @Override
    public final GeneralPath[] getGeometries (final IShape shape, final float width, final float height)
    {
        // firstPath must stay at index 0 and secondPath at index 1 to keep their tones, because
        // the colour arrays are read by the same index.
        final GeneralPath[] shapePaths = new GeneralPath[2];
        shapePaths[0] = ShapeRenderer.getVmlPathGeometry (firstPath, shape, width, height);
        shapePaths[1] = ShapeRenderer.getVmlPathGeometry (secondPath, shape, width, height);
        return shapePaths;
    }

    @Override
    public final Color[][] getGradientColorMatrix (final AutoShape shape)
    {
        final Color[] lightColor1 = getLightenedGradientColors (shape, 0.2f);
        // Named color2 but placed at index 1, where it colours secondPath.
        final Color[] color2 = getScaledGradientColors (shape, 0.8f);
        return new Color[][]
        {
            lightColor1,
            color2
        };
    }

    @Override
    public final Color[] getDefaultColors (final AutoShape shape)
    {
        final Color lightColor1 = getLightenedFillColor (shape, 0.2f);
        final Color color2 = getFillColor (shape, 0.8f);
        return new Color[]
        {
            lightColor1,
            color2
        };
    }
}
