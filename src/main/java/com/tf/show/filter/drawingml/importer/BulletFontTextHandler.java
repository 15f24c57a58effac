/*
 * Switches the bullet font flag off in the shared paragraph attributes when buFontTx starts; the
 * element is skipped when no paragraph attributes are set.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * buFontTx: the bullet takes the font of the text.
 */
final class BulletFontTextHandler extends BaseShapeHandler {

    public BulletFontTextHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        SimpleAttributeSet paragraphAttrs = getState().paragraphAttributes;
        if (paragraphAttrs == null) {
            return;
        }
        // Only the flag changes; any bullet font stored earlier is left in place.
        TextAttributes.setBulletFontOn(paragraphAttrs, false);
    }
}
