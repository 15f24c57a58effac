/*
 * Builds a four-part shape from four fixed VML paths and returns colours in the same order, so
 * part i is filled with colour entry i. Parts 0 and 1 get tones lightened by 0.4 and 0.2, and
 * parts 2 and 3 get tones scaled by 0.8 and 0.6. FrameShapeGuide holds the same four path strings
 * as static fields.
 */
package com.fenvidor.android.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import juvu.awt.Color;
import juvu.awt.geom.GeneralPath;

public final class BoxShapeGuide extends ShapeRenderer
{
    private VmlPath firstPath = new VmlPath ("m,0l@0@0@0@2,0,21600xe");
    private VmlPath secondPath = new VmlPath ("m,0l21600,0l@1@0l@0@0xe");
    private VmlPath thirdPath = new VmlPath ("m,21600l21600,21600@1@2@0@2xe");
    private VmlPath fourthPath = new VmlPath ("m21600,l@1@0@1@2,21600,21600xe");

    @Override
    public final GeneralPath[] getGeometries (final IShape shape, final float width, final float height)
    {
        // The slot order here is the pairing with both colour methods; moving a path to another
        // index changes which tone it is filled with.
        final GeneralPath[] shapePaths = new GeneralPath[4];
        shapePaths[0] = ShapeRenderer.getVmlPathGeometry (firstPath, shape, width, height);
        shapePaths[1] = ShapeRenderer.getVmlPathGeometry (secondPath, shape, width, height);
        shapePaths[2] = ShapeRenderer.getVmlPathGeometry (thirdPath, shape, width, height);
        shapePaths[3] = ShapeRenderer.getVmlPathGeometry (fourthPath, shape, width, height);

        return shapePaths;
    }

    @Override
    public final Color[][] getGradientColorMatrix (final AutoShape shape)
    {
        final Color[] lightColor1 = getLightenedGradientColors (shape, 0.4f);
        final Color[] lightColor2 = getLightenedGradientColors (shape, 0.2f);
        final Color[] color1 = getScaledGradientColors (shape, 0.8f);
        final Color[] color2 = getScaledGradientColors (shape, 0.6f);
        // Entry i colours shapePaths[i], e.g. entry 2 (scaled 0.8) fills thirdPath.
        return new Color[][]
        {
            lightColor1,
            lightColor2,
            color1,
            color2
        };
    }

    @Override
    public final Color[] getDefaultColors (final AutoShape shape)
    {
        final Color lightColor1 = getLightenedFillColor (shape, 0.4f);
        final Color lightColor2 = getLightenedFillColor (shape, 0.2f);
        final Color color1 = getFillColor (shape, 0.8f);
        final Color color2 = getFillColor (shape, 0.6f);
        // Flat counterpart of the matrix above, with the same factors in the same slots so both
        // fill styles shade the parts alike.
        return new Color[]
        {
            lightColor1,
            lightColor2,
            color1,
            color2
        };
    }
}
