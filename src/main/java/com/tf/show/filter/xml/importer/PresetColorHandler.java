/*
 * Resolves the val name to a color through the named color table and routes it by where the
 * element sits. Under tcTxStyle it becomes the text fill, under tblBg the table background color,
 * and under fill the cell part's background. Anywhere else it is only logged.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.NamedColorTable;
import com.tf.show.doc.text.TextAttributes;

import juvu.awt.Color;

import org.xml.sax.Attributes;

/**
 * prstClr: a named color for the text of a table style part or for the table background.
 */
final class PresetColorHandler extends ElementHandler {

    public PresetColorHandler(String name, ElementHandler parent, TableStyleReader reader) {
        super(name, parent, reader);
    }

    @Override
    public final void onStart(Attributes attrs) {
        MSOColor color = new MSOColor(new Color(NamedColorTable.getNamedColorValue(attrs.getValue("val"))));
        // The parent is checked before the grandparent, so a prstClr directly under tcTxStyle and
        // one nested a level deeper both set the text fill.
        if (parent.name.equals("tcTxStyle") || parent.parent.name.equals("tcTxStyle")) {
            FillFormat fillFormat = new FillFormat();
            fillFormat.setColor(color);
            TextAttributes.setTextFillFormat(reader.getFontAttributes(), fillFormat);
        } else if (parent.parent.name.equals("tblBg")) {
            reader.temporaryStyle.setBackgroundFillColor(color);
        } else if (parent.parent.name.equals("fill")) {
            reader.getTableStyleContext().setBackgroundColor((Object) color);
        } else {
            logElement();
        }
    }
}
