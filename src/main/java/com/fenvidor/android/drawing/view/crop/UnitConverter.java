/*
 * Converts twips to pixels: 1440 twips make an inch, multiplied by the toolkit's pixel scale.
 * Example: 2880 twips at scale 96 gives 192.
 */
package com.fenvidor.android.drawing.view.crop;

import com.tf.common.awt.GraphicsToolkit;

public final class UnitConverter
{
    private static float pixelScale = GraphicsToolkit.getValue();

    public static float twipsToPixels(int textOrientation, float twips, int orientation)
    {
        float pixels = (twips / 1440.0f) * pixelScale;
        return pixels;
    }
}
