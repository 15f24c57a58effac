/*
 * Common base for the shape tag handlers. It holds the shared VmlShapeHandler context and passes a
 * fixed list of shape element names to ElementNameFilter.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.ElementNameFilter;

abstract class ShapeTagHandler extends ElementNameFilter {

    final VmlShapeHandler context;

    public ShapeTagHandler(VmlShapeHandler context) {
        super(new String[]{"arc", "background", "curve", "group", "image",
                "line", "object", "oval", "pict",
                "polyline", "rect", "roundrect", "shape", "shapedefaults", "shapetype"});
        this.context = context;
    }
}
