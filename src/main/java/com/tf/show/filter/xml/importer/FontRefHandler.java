/*
 * Sets the font indexes on the reader's shared font attribute set from fontRef's idx. A major or
 * minor idx sets the Latin, East Asian and complex script indexes to the matching theme font
 * references. Any other idx, or a missing one, leaves the attributes unchanged.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontRef;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * fontRef: the text of a table style part uses the theme's major or minor fonts.
 */
final class FontRefHandler extends ElementHandler {

    public FontRefHandler(String name, ElementHandler parent, TableStyleReader reader) {
        super(name, parent, reader);
    }

    @Override
    public final void onStart(Attributes attrs) {
        String idx = attrs.getValue("idx");
        SimpleAttributeSet fontAttrs = reader.getFontAttributes();
        // equals is called on the literal, so a missing idx (null) skips both branches instead of
        // throwing.
        if ("major".equals(idx)) {
            TextAttributes.setFontIndexLatin(fontAttrs, ThemeFontRef.MAJOR_LATIN.value);
            TextAttributes.setFontIndexAsia(fontAttrs, ThemeFontRef.MAJOR_EAST_ASIAN.value);
            TextAttributes.setFontIndexCs(fontAttrs, ThemeFontRef.MAJOR_COMPLEX_SCRIPT.value);
        } else if ("minor".equals(idx)) {
            TextAttributes.setFontIndexLatin(fontAttrs, ThemeFontRef.MINOR_LATIN.value);
            TextAttributes.setFontIndexAsia(fontAttrs, ThemeFontRef.MINOR_EAST_ASIAN.value);
            TextAttributes.setFontIndexCs(fontAttrs, ThemeFontRef.MINOR_COMPLEX_SCRIPT.value);
        }
    }
}
