/*
 * When buBlip starts, switches the bullet on and bullet numbering off in the shared paragraph
 * attributes.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * buBlip: the paragraph's bullet is a picture (its blip child names it).
 */
final class BulletBlipHandler extends BaseShapeHandler {

    public BulletBlipHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        SimpleAttributeSet paragraphAttrs = getState().paragraphAttributes;
        // With no paragraph attributes in the state the element is skipped entirely.
        if (paragraphAttrs == null) {
            return;
        }
        TextAttributes.setBulletOn(paragraphAttrs, true);
        // Numbering is switched off so that an earlier numbering setting on this paragraph is
        // replaced by the picture bullet.
        TextAttributes.setBulletNumberOn(paragraphAttrs, false);
    }
}
