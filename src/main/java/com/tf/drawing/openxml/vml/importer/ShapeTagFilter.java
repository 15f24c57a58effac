package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.ElementNameFilter;

/**
 * Filters the VML shape element names.
 */

final class ShapeTagFilter extends ElementNameFilter {
    final VmlShapeHandler importer;

    /**
     * Each name here is one VML element the filter passes. A shape tag absent from this list does
     * not pass, whatever handler exists for it.
     */
    public ShapeTagFilter(VmlShapeHandler importer) {
        super(new String[] { "arc", //$NON-NLS-1$
                "background", //$NON-NLS-1$
                "curve", //$NON-NLS-1$
                "group", //$NON-NLS-1$
                "image", //$NON-NLS-1$
                "line", //$NON-NLS-1$
                "object", //$NON-NLS-1$
                "oval", //$NON-NLS-1$
                "pict", //$NON-NLS-1$
                "polyline", //$NON-NLS-1$
                "rect", //$NON-NLS-1$
                "roundrect", //$NON-NLS-1$
                "shape", //$NON-NLS-1$
                "shapetype" });// $NON-NLS-1$
        this.importer = importer;
    }
}
