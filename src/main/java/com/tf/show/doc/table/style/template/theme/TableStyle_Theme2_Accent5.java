/*
 * An Accent1 variant whose single override returns accent5 as the main color. The outer borders,
 * background fill and effect take that key, and everything else comes from the parent unchanged.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;

/**
 * <table>
 * <tr><td><b>Description</></td><td>Accent5 Theme Pattern</></tr>
 * </table>
 */
public class TableStyle_Theme2_Accent5 extends TableStyle_Theme2_Accent1 {

    public TableStyle_Theme2_Accent5(DocumentContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ColorSchemeKey getMainColor() {
        return ColorSchemeKey.fromName("accent5");
    }
}
