/*
 * Paints a shape's outer shadow onto an Android Canvas. drawOuterShadow reads the shadow's opacity
 * and type and maps the shape bounds through the follow matrix to get the shadow's origin and
 * size. It then calls drawShadowLayer once, or twice with an inner pass first for types 1 and 5.
 * Each pass draws the fill path, line path and closing line path with shadow paints under the
 * shadow and follow matrices. Fill and line go into a translucent layer when that is needed.
 */
package com.fenvidor.android.drawing.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tf.common.imageutil.Availability;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;

public final class ShadowRenderer
{
    private static void drawShadowLayer (Canvas canvas, IShape shape, OuterShadowFormat shadowF, float originX, float originY, float width, float height, Matrix followMat, Path fillShapeP, Path lineShapePat, Path closeLineP, int alpha, boolean drawInner, float shapeScale, Availability detector)
    {
        // A layer is used only when there is a fill and the shadow is translucent. Fill and line
        // are then drawn opaque inside it and the layer alpha is applied once, so their overlap is
        // not darkened twice.
        boolean useLayer = (fillShapeP != null && alpha < 255);
        int saveCount = canvas.save ();

        // concat pre-concatenates, so path points pass through followMat first and the shadow
        // matrix second; swapping these two calls changes where the shadow lands.
        canvas.concat (ShapeMatrices.getShadowMatrix (shadowF, originX, originY, width, height, shapeScale, drawInner));

        canvas.concat (followMat);

        // Starts the layer
        if (useLayer)
        {
            canvas.saveLayerAlpha (null, alpha, Canvas.ALL_SAVE_FLAG);
        }

        if (fillShapeP != null)
        {
            Paint shadowP = ShapePaints.createSolidShadowPaint (shape, shadowF, drawInner);

            if (useLayer)
            {
                // Inside the layer the paint must be opaque; the layer's alpha supplies the
                // translucency.
                shadowP.setAlpha (255);
            }

            canvas.drawPath (fillShapeP, shadowP);
        }

        if (lineShapePat != null)
        {
            Paint shadowP = ShapePaints.createShadowPaint (canvas, shape, shadowF, drawInner, shapeScale, detector);

            if (useLayer)
            {
                // Inside the layer the line paint also loses its path effect, not just its alpha.
                shadowP.setPathEffect (null);
                shadowP.setAlpha (255);
            }

            LineDrawer.drawLine (canvas, shape.getLineFormat (), lineShapePat, shadowP, true);
        }

        if (useLayer)
        {
            // Pops only the layer and applies its alpha; the matrix changes stay in force for the
            // closing line below.
            canvas.restore ();
        }

        // The closing line is drawn outside the layer, so its paint keeps its own alpha and path
        // effect.
        if (closeLineP != null)
        {
            Paint shadowP = ShapePaints.createShadowPaint (canvas, shape, shadowF, drawInner, shapeScale, detector);
            LineFormat outlineProp = shape.getLineFormat ();

            // The last drawLine argument is false when the line path was already drawn above, and
            // true when this is the only line drawn.
            if (lineShapePat != null)
            {
                LineDrawer.drawLine (canvas, outlineProp, closeLineP, shadowP, false);
            }
            else
            {
                LineDrawer.drawLine (canvas, outlineProp, closeLineP, shadowP, true);
            }
        }

        // Restores to the initial saving point
        canvas.restoreToCount (saveCount);
    }

    public static void drawOuterShadow (Canvas canvas, IShape shape, OuterShadowFormat shadowF, float width, float height, Matrix followMatrix, Path fillShapeP, Path lineShapePath, Path closeLineP, float shapeScale, Availability detector)
    {
        // Scaled by 255 below; zero or a negative value skips drawing entirely.
        double alphaDouble = shadowF.getDoubleProperty (OuterShadowFormat.KEY_DOUBLE_0);

        if (alphaDouble > 0)
        {
            if (fillShapeP != null || lineShapePath != null || closeLineP != null)
            {
                // Example: 0.5 gives Math.round(127.5) = 128.
                int alpha = (int) Math.round (alphaDouble * 255);
                RectF bounds = new RectF (0, 0, width, height);
                // The bounds become the shape box after the follow matrix; for example, a scale of
                // 2 turns 0,0,10,5 into 0,0,20,10.
                followMatrix.mapRect (bounds);

                float originX = bounds.left;
                float originY = bounds.top;
                float shapeWidth = bounds.width ();
                float shapeHeight = bounds.height ();

                int shadowType = shadowF.getIntProperty (OuterShadowFormat.KEY_INT_0);

                // Shadow types 1 and 5 also get a layer drawn with drawInner set
                if (shadowType == 1 || shadowType == 5)
                {
                    // The inner pass is drawn first, so the regular pass below is painted over it.
                    drawShadowLayer (canvas, shape, shadowF, originX, originY, shapeWidth, shapeHeight, followMatrix, fillShapeP, lineShapePath, closeLineP, alpha, true, shapeScale, detector);
                }

                drawShadowLayer (canvas, shape, shadowF, originX, originY, shapeWidth, shapeHeight, followMatrix, fillShapeP, lineShapePath, closeLineP, alpha, false, shapeScale, detector);
            }
        }
    }
}
