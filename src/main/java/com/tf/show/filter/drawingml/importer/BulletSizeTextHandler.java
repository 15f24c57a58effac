/*
 * Switches the bullet size flag off in the shared paragraph attributes when buSzTx starts; the
 * element is skipped when no paragraph attributes are set.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * buSzTx: the bullet takes the size of the text.
 */
final class BulletSizeTextHandler extends BaseShapeHandler {

    public BulletSizeTextHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        SimpleAttributeSet paragraphAttrs = getState().paragraphAttributes;
        if (paragraphAttrs == null) {
            return;
        }
        // Only the flag changes; a size stored earlier by buSzPct stays in the attributes.
        TextAttributes.setBulletSizeOn(paragraphAttrs, false);
    }
}
