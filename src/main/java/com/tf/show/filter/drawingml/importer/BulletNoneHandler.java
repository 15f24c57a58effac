/*
 * Switches the bullet off in the shared paragraph attributes when buNone starts; the element is
 * skipped when no paragraph attributes are set.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * buNone: the paragraph has no bullet.
 */
final class BulletNoneHandler extends BaseShapeHandler {

    public BulletNoneHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        SimpleAttributeSet paragraphAttrs = getState().paragraphAttributes;
        if (paragraphAttrs == null) {
            return;
        }
        // Other bullet settings, such as character, color or size, are left as they were.
        TextAttributes.setBulletOn(paragraphAttrs, false);
    }
}
