/*
 * Resolves the typeface of a latin, ea, cs or sym element to a font index and stores it in the
 * matching slot of the state's run attributes.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontRef;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * It handles '<a:latin>', '<a:ea>', '<a:cs>' and '<a:sym>' tags.
 */
final class RunFontHandler extends BaseShapeHandler {

    public RunFontHandler(ThemeContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(String name, Attributes attributes) {
        String typeface = attributes.getValue("typeface");
        // An element without a typeface changes nothing.
        if (typeface == null) {
            return;
        }
        FontCollection fontCollection = context.importer.getShowDoc().fontCollection;

        int fontIndex;
        ThemeFontRef themeFontRef = ThemeFontRef.fromReference(typeface);
        // A typeface that parses as a theme font reference uses the reference's value directly as
        // the index, and the font collection is not touched.
        if (themeFontRef != null) {
            fontIndex = themeFontRef.value;
        } else {
            // font names are cut to 34 characters
            if (typeface.length() > 34) {
                typeface = String.valueOf(typeface.toCharArray(), 0, 34);
            }
            // Lookup uses the shortened name, so two long names that share their first 34
            // characters map to one font. A name not yet present is added, and the index returned
            // by addFont is used.
            fontIndex = fontCollection.indexOfFont(typeface);
            if (fontIndex == -1) {
                fontIndex = fontCollection.addFont(typeface);
            }
        }

        SimpleAttributeSet runAttr = getState().runAttributes;
        // The element name picks the slot. For any other name the index is still computed, and a
        // font may still be added, but nothing is stored.
        if (name.equals("latin")) {
            TextAttributes.setFontIndexLatin(runAttr, fontIndex);
        } else if (name.equals("ea")) {
            TextAttributes.setFontIndexAsia(runAttr, fontIndex);
        } else if (name.equals("cs")) {
            TextAttributes.setFontIndexCs(runAttr, fontIndex);
        } else if (name.equals("sym")) {
            TextAttributes.setFontIndexSymbol(runAttr, fontIndex);
        }
    }
}
