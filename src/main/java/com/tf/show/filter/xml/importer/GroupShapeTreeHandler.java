/*
 * Brackets a group: addGroupShape runs when the element starts and finishGroupShape when it ends,
 * so each group opened here is closed by the matching end.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class GroupShapeTreeHandler extends BaseHandler {

    @Override
    public final void endElement(String name) {
        this.context.finishGroupShape();
    }

    @Override
    public final void startElement(String uri, Attributes attributes) {
        this.context.addGroupShape();
    }

	public GroupShapeTreeHandler(PptxSlideReader slideReader) {
        super(slideReader, new String[] { "grpSp", "spTree" });
	}
}
