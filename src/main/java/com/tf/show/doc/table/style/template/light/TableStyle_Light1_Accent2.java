/*
 * Variant of TableStyle_Light1 whose getMainColor() returns accent2, so every border and band fill
 * uses accent2 while body text stays tx1.
 */
package com.tf.show.doc.table.style.template.light;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;

public class TableStyle_Light1_Accent2 extends TableStyle_Light1{

    public TableStyle_Light1_Accent2(DocumentContext documentContext) {
        super(documentContext);
    }

    @Override
    public ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent2;
    }
}
