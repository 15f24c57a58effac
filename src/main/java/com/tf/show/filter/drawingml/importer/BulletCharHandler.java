/*
 * Switches on a character bullet in the shared paragraph attributes, taking the character from the
 * char attribute, and turns numbering and image bullets off.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * buChar: the paragraph's bullet is a character.
 */
final class BulletCharHandler extends BaseShapeHandler {

    public BulletCharHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        SimpleAttributeSet paragraphAttrs = getState().paragraphAttributes;
        if (paragraphAttrs == null) {
            return;
        }
        TextAttributes.setBulletOn(paragraphAttrs, true);
        String c = attrs.getValue("char");
        // An absent or empty char leaves the bullet character as it was; only charAt(0) is kept,
        // so a surrogate pair keeps just its high half.
        if (c != null && c.length() > 0) {
            TextAttributes.setBulletChar(paragraphAttrs, c.charAt(0));
        }
        TextAttributes.setBulletNumberOn(paragraphAttrs, false);
        TextAttributes.setBulletImageOn(paragraphAttrs, false);
    }
}
