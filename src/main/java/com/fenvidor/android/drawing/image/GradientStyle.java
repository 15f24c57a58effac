/*
 * Value key for a shape's gradient fill at a given width and height. The constructor copies the
 * fill type, the gradient settings and the resolved stop colors and positions from the shape.
 * equals compares every copied field, and hashCode folds the same fields through the HashBase
 * helpers and caches the result. Fields are set only during construction, which keeps the cached
 * hash valid.
 */
package com.fenvidor.android.drawing.image;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.gradientmodel.GradientProperty;

import juvu.awt.Color;

public final class GradientStyle extends HashBase
{
    public GradientStyle(IShape shape, float shapeWidth, float shapeHeight)
    {
        this.shapeId = shape.getShapeID();
        this.gradientWidth = shapeWidth;
        this.gradientHeight = shapeHeight;

        // The fill type is read even when the shape has no gradient, so that fill still gets a
        // key, with null arrays and default gradient fields.
        this.fillType = shape.getFillFormat().getIntProperty(FillFormat.primaryIntKey);
        GradientProperty g = shape.getFillFormat().getGradient();
        if (g != null)
        {
            GradientColorElement[] gradientColors = g.getColorArray();
            this.flipMode = g.flipMode;
            this.tileRect = g.tileRect;
            this.fillToRect = g.fillToRect;
            this.rotateWithShape = g.rotWithShape;
            this.angle = g.angle;
            this.scaled = g.scaled;
            this.gradientPath = g.path;
            if (gradientColors != null)
            {
                // Both arrays get the element count, so position i always belongs to color i;
                // hashCode relies on this when it walks the two arrays together.
                this.gradientColors = new Color[gradientColors.length];
                this.gradientPositions = new float[gradientColors.length];
                for (int j = 0; j < gradientColors.length; j++)
                {
                    // Each stop color is resolved with toColor against this shape, and its
                    // position is narrowed to float.
                    this.gradientColors[j] = gradientColors[j].color
                            .toColor(shape);
                    this.gradientPositions[j] = ((float) gradientColors[j].pos);
                }
            }
        }
    }
    
    private long shapeId;
    private float gradientWidth;
    private float gradientHeight;
    private int fillType;
    private int flipMode;
    private RatioBounds tileRect;
    private RatioBounds fillToRect;
    private boolean rotateWithShape;
    private double angle;
    private boolean scaled;
    private int gradientPath;

    private Color[] gradientColors;
    private float[] gradientPositions;
    
    /**
     * Null-tolerant comparison: two nulls match, a single null does not, and otherwise
     * RatioBounds.equals decides.
     */
    private static boolean boundsEqual(RatioBounds rb1, RatioBounds rb2)
    {
        if ((rb1 == null) && (rb2 == null)) {
            return true;
        }
        if ((rb1 == null) || (rb2 == null)) {
            return false;
        }
        return rb1.equals(rb2);
    }
    
    public final boolean equals(Object obj)
    {
        if ((obj instanceof GradientStyle))
        {
            GradientStyle o = (GradientStyle)obj;
            // Shape id and fill type are checked first; the arrays and the remaining fields are
            // compared only when both agree.
            if ((o.shapeId == this.shapeId) && (o.fillType == this.fillType))
            {
                Color[] colors0 = this.gradientColors;
                Color[] colors1 = o.gradientColors;
                // The color arrays match when both are null, or when they have the same length and
                // equal colors at every index.
                if ((colors0 != null) || (colors1 != null)){
                    if ((colors0 == null) || (colors1 == null) || (colors0.length != colors1.length)) {
                        return false;
                    }
                    for (int i = 0; i < colors0.length; i++) {
                        if (!colors0[i].equals(colors1[i])) {
                            return false;
                        }
                    }
                }
                float[] pos0 = this.gradientPositions;
                float[] pos1 = o.gradientPositions;
                // Positions match when both arrays are null, or when they have the same length and
                // the same float bits at every index.
                if ((pos1 == null) || (pos0.length != pos1.length))
                {
                    if ((pos0 == null) && (pos1 == null)) {}
                    else {
                        return false;
                    }
                }
                else
                {
                    for (int i = 0; i < pos0.length; i++) {
                        // Comparing bits makes NaN equal to NaN and makes 0.0f differ from -0.0f,
                        // which is the same way hashFloat treats them.
                        if (Float.floatToIntBits(pos0[i]) != Float.floatToIntBits(pos1[i])) {
                            return false;
                        }
                    }
                }
                if ((boundsEqual(this.tileRect, o.tileRect)) && 
                    (boundsEqual(this.fillToRect, o.fillToRect)) && 
                    (Double.doubleToLongBits(this.angle) == Double.doubleToLongBits(o.angle)) && 
                    (this.flipMode == o.flipMode) && (this.rotateWithShape == o.rotateWithShape) && (this.scaled == o.scaled) && (this.gradientPath == o.gradientPath) && 
                    (Float.floatToIntBits(this.gradientWidth) == Float.floatToIntBits(o.gradientWidth)) && (Float.floatToIntBits(this.gradientHeight) == Float.floatToIntBits(o.gradientHeight))) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int hashCode()
    {
        // Zero marks a hash that has not been computed. Each field is folded in as h*37 + value,
        // starting from 23. For example, a shapeId of 5 gives 23*37+5 = 856 before the fill type
        // is added.
        if (this.cachedHash == 0)
        {
            int h = 23;
            h = hashLong(h, this.shapeId);
            h = hashInt(h, this.fillType);
            h = hashFloat(h, this.gradientWidth);
            h = hashFloat(h, this.gradientHeight);
            if (this.gradientColors != null) {
                for (int i = 0; i < this.gradientColors.length; i++)
                {
                    h = hashColor(h, this.gradientColors[i]);
                    h = hashFloat(h, this.gradientPositions[i]);
                }
            }
            h = hashInt(h, this.flipMode);
            h = hashBoolean(h, this.rotateWithShape);
            h = hashDouble(h, this.angle);
            h = hashBoolean(h, this.scaled);
            h = hashInt(h, this.gradientPath);
            // A null rect skips its step entirely, which agrees with boundsEqual treating two
            // nulls as equal.
            if (this.fillToRect != null) {
                h = hashInt(h, this.fillToRect.hashCode());
            }
            if (this.tileRect != null) {
                h = hashInt(h, this.tileRect.hashCode());
            }
            this.cachedHash = h;
        }
        return this.cachedHash;
    }
}
