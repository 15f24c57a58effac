/*
 * Switches the bullet color flag off in the shared paragraph attributes when buClrTx starts; the
 * element is skipped when no paragraph attributes are set.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * buClrTx: the bullet takes the color of the text.
 */
final class BulletColorTextHandler extends BaseShapeHandler {

    public BulletColorTextHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        SimpleAttributeSet paragraphAttrs = getState().paragraphAttributes;
        if (paragraphAttrs == null) {
            return;
        }
        // Only the flag changes; any bullet color value stored earlier is left in place.
        TextAttributes.setBulletColorOn(paragraphAttrs, false);
    }
}
