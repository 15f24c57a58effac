package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorSchemeKey;

/**
 * Resolves a scheme colour name to its slot in the colour scheme of the drawing
 * ({@link ColorSchemeKey} order), which the container looks up when the colour is drawn.
 */
public class ColorResolver implements SchemeColorResolver {

    @Override
    public int resolveSchemeColor(String name) {
        return ColorSchemeKey.fromName(name).ordinal();
    }
}
