/*
 * Holds one shape's crop state: the picture's crop ratios, the crop rectangle in twips, and the
 * full-picture size, origin and pixel rectangles that CropView.initTrackers derives from them.
 * Zoom, scroll and rotation are captured when the object is built. Equality uses the ratios, the
 * crop rectangle and both pixel rectangles.
 */
package com.fenvidor.android.drawing.view.crop;

import android.graphics.RectF;

import com.tf.drawing.BoundsProvider;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;

import juvu.awt.Rectangle;

public final class CropInfo
{
    /**
     * Origin and size of the crop rectangle in twips, copied from cropRect by initTrackers.
     */
    float cropX;
    float cropY;
    float cropWidth;
    float cropHeight;
    /**
     * Origin and size of the whole uncropped picture in twips, derived from the crop rectangle and
     * the ratios.
     */
    float bgX;
    float bgY;
    float ratioWidth;
    float ratioHeight;
    /**
     * Pixel rectangles of the crop frame and of the whole picture. They stay null until
     * initTrackers runs, and equals, hashCode and toString need them set.
     */
    public RectF shapeBounds;
    public RectF bgBounds;
    float zoom = 1;
    float rotation = 0;
    int scrollX = 0;
    int scrollY = 0;
    IShape shape;
    RatioBounds ratioBounds;
    Rectangle cropRect;

    public CropInfo(IShape pp, Rectangle pRect, float zoom, int scrollX, int scrollY)
    {
        this.shape = pp;
        this.ratioBounds = shape.getBlipFormat().getCropBounds();
        // Without an explicit rectangle, the shape's bounds are read through its BoundsProvider.
        this.cropRect = (pRect != null) ? pRect : (((BoundsProvider) shape.getBounds()).getBounds(shape));
        this.zoom = zoom;
        this.rotation = (float) pp.getRotation();
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null || this.getClass() != obj.getClass())
        {
            return false;
        }

        CropInfo that = (CropInfo) obj;

        if (!ratioBounds.equals(that.ratioBounds))
        {
            return false;
        }

        if (!cropRect.equals(that.cropRect))
        {
            return false;
        }

        if (!this.shapeBounds.equals(that.shapeBounds))
        {
            return false;
        }

        if (!this.bgBounds.equals(that.bgBounds))
        {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode()
    {
        // Sums the hashes of a subset of the fields that equals compares, so equal objects always
        // get equal hashes.
        int hashCode = shapeBounds.hashCode();
        hashCode += bgBounds.hashCode();
        hashCode += this.ratioBounds.hashCode();
        return hashCode;
    }

    @Override
    public final String toString()
    {
        String ratioString = " corp bounds ratio = ( " + ratioBounds.left + ", " + ratioBounds.top + ", " + ratioBounds.right + ", " + ratioBounds.bottom + " )";
        String rectString = "\n crop Rectangle = ( " + cropRect.x + ", " + cropRect.y + ", " + cropRect.width + ", " + cropRect.height + " )";
        String shapeBoundsString = "\n Shape bounds = (" + shapeBounds.left + ", " + shapeBounds.top + ", " + shapeBounds.right + ", " + shapeBounds.bottom +
                ")";
        String bgBoundsString = "\n Bg bounds = (" + bgBounds.left + ", " + bgBounds.top + ", " + bgBounds.right + ", " + bgBounds.bottom + ")";
        String dash = "\n ==================================================";
        dash += "\n ==================================================";
        String string = ratioString + rectString + dash + shapeBoundsString + bgBoundsString + "\n ==================================================";
        return string;
    }
}
