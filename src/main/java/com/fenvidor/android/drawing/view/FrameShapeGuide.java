/*
 * Renders the same four fixed parts as BoxShapeGuide and appends extra parts given as VML path
 * strings. Colours come from a per-instance order array. Its first four entries are always 0 to 3,
 * so the fixed parts get tones lightened by 0.4 and 0.2, then scaled by 0.8 and 0.6. Each later
 * entry picks one of those four tones by index.
 */
package com.fenvidor.android.drawing.view;

import com.tf.common.util.PathPool;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.vml.VmlPath;

import juvu.awt.Color;
import juvu.awt.Rectangle;
import juvu.awt.geom.GeneralPath;

final class FrameShapeGuide extends ShapeRenderer
{
    /**
     * Static, so all instances share these four parsed paths, unlike the per-instance fields in
     * BoxShapeGuide.
     */
    protected static final VmlPath firstPath = new VmlPath ("m,0l@0@0@0@2,0,21600xe");
    protected static final VmlPath secondPath = new VmlPath ("m,0l21600,0l@1@0l@0@0xe");
    protected static final VmlPath thirdPath = new VmlPath ("m,21600l21600,21600@1@2@0@2xe");
    protected static final VmlPath fourthPath = new VmlPath ("m21600,l@1@0@1@2,21600,21600xe");
    private static final int[] identityOrder = {0, 1, 2, 3};
    /**
     * Default picks for the paths-only constructors; with them, order becomes {0,1,2,3,3,2,3,2},
     * so the extra slots get tones scaled by 0.6, 0.8, 0.6 and 0.8 in turn.
     */
    private static final int[] reverseOrder = {3, 2, 3, 2};
    /**
     * Holds identityOrder followed by the caller's picks; every value must lie between 0 and 3,
     * because the colour methods use it to index a four-element array.
     */
    private final int[] order;
    /**
     * The array passed in is stored, not copied, so later writes to it change which extra paths
     * are drawn.
     */
    private final String[] pathSpecs;

    private FrameShapeGuide (int[] order, String... paths)
    {
        this.pathSpecs = paths;
        // Concatenation example: an order of {2} yields {0,1,2,3,2}, so one extra slot uses the
        // tone scaled by 0.8.
        this.order = new int[identityOrder.length + order.length];
        System.arraycopy (identityOrder, 0, this.order, 0, identityOrder.length);
        System.arraycopy (order, 0, this.order, identityOrder.length, order.length);
    }

    // Public entry point for callers outside this class; the byte argument is ignored
    public FrameShapeGuide (int[] order, String[] paths, byte unused)
    {
        this (order, paths);
    }

    private FrameShapeGuide (final String... paths)
    {
        this (reverseOrder, paths);
    }

    // Public entry point for callers outside this class; the byte argument is ignored
    public FrameShapeGuide (String[] paths, byte unused)
    {
        this (paths);
    }

    @Override
    public final GeneralPath[] getGeometries (final IShape shape, final float width, final float height)
    {
        final GeneralPath[] shapePaths = new GeneralPath[4];

        shapePaths[0] = ShapeRenderer.getVmlPathGeometry (firstPath, shape, width, height);

        shapePaths[1] = ShapeRenderer.getVmlPathGeometry (secondPath, shape, width, height);
        shapePaths[2] = ShapeRenderer.getVmlPathGeometry (thirdPath, shape, width, height);
        shapePaths[3] = ShapeRenderer.getVmlPathGeometry (fourthPath, shape, width, height);

        // create the paths
        final int num = pathSpecs.length;
        final VmlPath[] paths = new VmlPath[num];
        for (int i = 0; i < num; i++)
        {
            paths[i] = new VmlPath (pathSpecs[i]);
        }

        GeneralPath[] result = new GeneralPath[shapePaths.length + num];

        System.arraycopy (shapePaths, 0, result, 0, shapePaths.length);

        if (num > 0)
        {
            for (int k = 0; k < num; k++)
            {
                final VmlPath vmlPath = paths[k];
                final CoordinateSpace cs = shape.getCoordinateSpace ();
                // Width and height are truncated to int, so 10.9 by 4.2 gives a 10 by 4 rectangle
                // for the extra parts, while the fixed parts use the float size.
                final Rectangle shapeRect = new Rectangle (0, 0, (int) width, (int) height);

                final Rectangle crect = new RectangularBounds (shapeRect).getRect ();
                // Whenever pathSpecs is non-empty, the shape must be an AutoShape, or this cast
                // throws ClassCastException.
                GeneralPath segmentPath = vmlPath.getSegmentPath ((AutoShape) shape, 3, crect);
                GeneralPath path = cs.transformPath (segmentPath, crect);
                // Returned to the pool only after transformPath has built the result from it.
                PathPool.release (segmentPath);
                // Extra parts follow the four fixed ones, so spec k lands at index 4 + k.
                result[k + shapePaths.length] = path;
            }
        }

        return result;
    }

    @Override
    public final Color[][] getGradientColorMatrix (final AutoShape shape)
    {
        final Color[] lightColor1 = getLightenedGradientColors (shape, 0.4f);
        final Color[] lightColor2 = getLightenedGradientColors (shape, 0.2f);
        final Color[] color1 = getScaledGradientColors (shape, 0.8f);
        final Color[] color2 = getScaledGradientColors (shape, 0.6f);

        // The colour count is order.length, while getGeometries returns 4 + pathSpecs.length
        // parts. The two are equal only when the caller's picks are as many as pathSpecs.
        final int n = order.length;
        final Color[][] gradientColorMatrix = new Color[n][];
        for (int i = 0; i < n; i++)
        {
            // An order value outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
            gradientColorMatrix[i] = new Color[][]
            {
                lightColor1,
                lightColor2,
                color1,
                color2
            }[(order[i])];
        }

        return gradientColorMatrix;
    }

    @Override
    public final Color[] getDefaultColors (final AutoShape shape)
    {
        final Color lightColor1 = getLightenedFillColor (shape, 0.4f);
        final Color lightColor2 = getLightenedFillColor (shape, 0.2f);
        final Color color1 = getFillColor (shape, 0.8f);
        final Color color2 = getFillColor (shape, 0.6f);

        final int n = order.length;
        final Color[] defaultColors = new Color[n];
        for (int i = 0; i < n; i++)
        {
            // Same lookup as the gradient matrix, giving one flat colour per order entry.
            defaultColors[i] = new Color[]
            {
                lightColor1,
                lightColor2,
                color1,
                color2
            }[order[i]];
        }

        return defaultColors;
    }
}
