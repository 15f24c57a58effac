/*
 * When one of the listed elements starts, it attaches a new FillFormat whose secondary int value
 * is 12 to the shape being read.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.FillFormat;

import org.xml.sax.Attributes;

final class GroupFillHandler extends BaseHandler {

	public GroupFillHandler(PptxSlideReader slideReader) {
        super(slideReader,  new String[] {
                "bg", "bgPr", "fill", "grpSpPr", "spPr",
            });
	}

    @Override
    public final void startElement(String uri, Attributes attributes) {
        FillFormat fillFormat = new FillFormat();
        fillFormat.setSecondaryIntValue(12);

        // The current shape takes the fill; without one, the top shape state gets it instead, and
        // when neither exists the new fill is discarded.
        if (this.context.getCurrentShape() != null) {
            this.context.getCurrentShape().setFillFormat(fillFormat);
        } else if (this.context.peekShapeState() != null) {
            this.context.peekShapeState().fill = fillFormat;
        }
    }
}
