/*
 * Variant of TableStyle_Light2 whose getMainColor() returns accent3, so every line and the
 * first-row fill use accent3 while first-row text stays bg1.
 */
package com.tf.show.doc.table.style.template.light;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;

public class TableStyle_Light2_Accent3 extends TableStyle_Light2{

    public TableStyle_Light2_Accent3(DocumentContext documentContext) {
        super(documentContext);
    }

    @Override
    public ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent3;
    }

}
