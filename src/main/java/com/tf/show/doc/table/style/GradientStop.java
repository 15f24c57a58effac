/*
 * One gradient stop: position, scheme color key, and optional shade and saturation modifiers.
 */
package com.tf.show.doc.table.style;

import com.tf.drawing.ColorSchemeKey;

class GradientStop {
    Double pos;
    ColorSchemeKey key;
    Float shade;
    Float satMod;

    public GradientStop() {
    }
}
