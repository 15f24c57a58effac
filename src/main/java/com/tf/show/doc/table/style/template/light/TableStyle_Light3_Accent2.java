/*
 * Variant of TableStyle_Light3 whose getMainColor() returns accent2, so the grid, the row lines
 * and the band fills all use accent2.
 */
package com.tf.show.doc.table.style.template.light;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;

public class TableStyle_Light3_Accent2 extends TableStyle_Light3{

    public TableStyle_Light3_Accent2(DocumentContext documentContext) {
        super(documentContext);
    }

    @Override
    public ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent2;
    }

}
