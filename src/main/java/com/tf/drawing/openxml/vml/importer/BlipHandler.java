package com.tf.drawing.openxml.vml.importer;

import com.tf.drawing.BlipFormat;

import org.xml.sax.Attributes;

/**
 * Applies the blip attributes of a tag to the blip format of the current shape.
 */
final class BlipHandler extends ShapeTagHandler {
    /**
     * The importer that owns the current shape; every tag handled here writes into its curShape.
     */
    final VmlShapeHandler importer;

    private BlipHandler(VmlShapeHandler importer) {
        super(importer);
        this.importer = importer;
    }

    public BlipHandler(VmlShapeHandler importer, byte _PLACE_HOLDER) {
        this(importer);
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs) {

        // if the shape is not created, return
        if (importer.curShape == null) {
            return;
        }
        
        BlipFormat fmt = importer.curShape.getBlipFormat();

        // A missing or constant format is replaced by a fresh non-constant one, attached to the
        // shape before any setter runs.
        if (fmt == null || fmt.isConstant()) {
            fmt = new BlipFormat(false);
            importer.curShape.setBlipFormat(fmt);
        }
        
        // A negative result means no blip was added, and brightness keeps its value.
        int arin = importer.addBlip(attrs); // add the blip
        if (arin >= 0) {
            fmt.setBrightness(arin);
        }
        importer.fillBlipFormat(attrs);

    }
}
