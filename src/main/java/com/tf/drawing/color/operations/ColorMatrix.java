package com.tf.drawing.color.operations;

/**
 * A 5 x 5 matrix that transforms RGBA colors.
 */
public class ColorMatrix extends TransformMatrix
{
    public ColorMatrix()
    {
        super(5);
    }

    /**
     * The trailing 1.0 lets the fifth column add a constant offset to each component; the fifth
     * output entry is dropped.
     */
    public final RGBAColor transform(RGBAColor rgb)
    {
        // make a 5x1 column vector
        float[] min =
        {
            rgb.red, rgb.green, rgb.blue, rgb.alpha, 1.0f
        };

        min = multiply(min);

        RGBAColor retMatrix = new RGBAColor(min[0], min[1], min[2], min[3]);

        return retMatrix;
    }

}
