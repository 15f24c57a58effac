/*
 * On the non-visual property element of connectors, graphic frames, groups, pictures and shapes,
 * copies the id and hidden attributes onto the shape held in the reader's shape import state.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * This class sets the shape node info.<br>
 */
final class ShapeNvPrHandler extends BaseHandler {

    public ShapeNvPrHandler(PptxSlideReader reader) {
        super(reader, new String[] { "nvCxnSpPr", "nvGraphicFramePr", "nvGrpSpPr", "nvPicPr", "nvSpPr"});
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        PptxSlideReader reader = this.context;
        ShapeImportState shapeContext = reader.shapeContext;

        // With no shape import state, the element is ignored.
        if (shapeContext != null) {
            // Shape ID
            String id = attrs.getValue("id");
            if (id != null) {
                // A non-numeric id throws NumberFormatException, which ends the parse.
                int idNum = Integer.valueOf(id);
                shapeContext.shape.setShapeID(idNum);
            }

            String hidden = attrs.getValue("hidden");
            // "1" or "true" in any letter case hides the shape; "0", "false" or an absent value
            // leave it unchanged, because this handler never un-hides a shape.
            if (hidden != null && (hidden.equals("1") || hidden.equalsIgnoreCase("true"))) {
                shapeContext.shape.setHidden(true);
            }
        }
    }

    /**
     * Nothing needs doing at the end tag.
     */
    @Override
    public final void endElement(String name) {
    }

}
