/*
 * Records a rotation for the current diagram point; outside a diagram node the element is ignored.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class RotationHandler extends BaseHandler {
    public RotationHandler(PptxSlideReader parser) {
        super(parser, new String[0]);
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        if (context.inDiagramNode) {
            String rotText = attributes.getValue("rot");
            if (rotText != null) {
                // The rot text is parsed as a double and truncated to int, e.g. "90.9" gives 90;
                // when it is absent a null rotation is stored.
                double rot = Double.valueOf(rotText);
                context.putPointRotation((int)rot);
            } else {
                context.putPointRotation((Integer)null);
            }
        }
    }
}
