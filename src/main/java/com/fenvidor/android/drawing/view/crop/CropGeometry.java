/*
 * Geometry helpers for the crop view. transformBounds re-expresses a rectangle that is drawn
 * rotated about one pivot in the unrotated space of a tracker. rotatePoints turns an interleaved
 * x,y point array about the origin, in place. Both methods are static, hold no state and take the
 * rotation in degrees.
 */
package com.fenvidor.android.drawing.view.crop;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.util.PathPool;

import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.NoninvertibleTransformException;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.RectangularShape;
import juvu.awt.geom.GeneralPath;

public final class CropGeometry
{

    /**
     * Rotates the corners of r about the pivot, then undoes the same angle about the tracker's
     * bounds centre, and keeps the top-left of that result together with r's own width and height.
     * Example: when the pivot equals that centre, the two rotations cancel and the result is r
     * rounded to whole pixels.
     */
    public static Rect transformBounds(CropTracker track, RectF r, float pivotX, float pivotY, float rotation)
    {
        final RectF bounds = track.getBounds();
        Rectangle2D.Float bndRect = new Rectangle2D.Float(r.left, r.top, r.width(), r.height());
        AffineTransform matrix = AffineTransform.getRotateInstance(Math.toRadians(rotation), pivotX, pivotY);
        GeneralPath path = PathPool.obtain(bndRect);
        path.transform(matrix);
        path.getBounds2D();
        matrix = AffineTransform.getRotateInstance(Math.toRadians(rotation), bounds.centerX(), bounds.centerY());
        try
        {
            path.transform(matrix.createInverse());
            RectangularShape pathBounds = path.getBounds2D();
            PathPool.release(path);
            Rect trackerRect = new Rect(
                    (int) Math.round(pathBounds.getX()),
                    (int) Math.round(pathBounds.getY()),
                    (int) Math.round(pathBounds.getX() + bndRect.getWidth()),
                    (int) Math.round(pathBounds.getY() + bndRect.getHeight()));
            return trackerRect;
        }
        catch (NoninvertibleTransformException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static void rotatePoints(float[] points, float rotation)
    {
        if (rotation != 0.0f)
        {
            Matrix matrix = new Matrix();
            // The angle is negated, so a rotation of 30 maps the points by -30 degrees.
            matrix.setRotate(-rotation, 0, 0);
            matrix.mapPoints(points);
        }
    }
}
