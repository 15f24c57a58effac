package com.tf.show.filter.xml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;

import org.xml.sax.Attributes;

/**
 * Called when we find a group shape background.
 */
final class SpHandler
    extends BaseHandler {

    /** To check if we use bg fill */
    private boolean useBgFill = false;

    /**
     * Constructs a group shape background handler
     */
    public SpHandler(PptxSlideReader slideReader) {
        // Handles both grpSp and spTree elements.
        super(slideReader, new String[]{"grpSp", "spTree"});
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(String handlerName, Attributes attributes) {
        PptxSlideReader context = this.context;

        // add the group shape background
        context.addShapeAt(1);

        // check for useBgFill
        String tmp = attributes.getValue("useBgFill");
        // Only the exact value "1" turns on the background fill; "true" or any other value leaves
        // it off.
        if (tmp != null && tmp.equals("1")) {
            useBgFill = true;
        }

        // check for modelId !
        tmp = attributes.getValue("modelId");
        // The model id stays on the reader until endElement clears it.
        if (tmp != null) {
            context.currentModelId = tmp;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void endElement(String handlerName) {
        // any definition of useBgFill ?
        if (useBgFill) {
            // Built only when useBgFill was "1". The flag is reset so the next group starts
            // without it.
            FillFormat backgroundFill = new FillFormat();
            MSOColor bgColor = new MSOColor(0);
            bgColor.type = 8;
            backgroundFill.setSecondaryIntValue(9);
            backgroundFill.setColor(bgColor);

            context.getCurrentShape().setFillFormat(backgroundFill);
            useBgFill = false;
        }

        // Runs on every end, after any background fill has been applied to the current shape.
        final PptxSlideReader context = this.context;
        context.applyDiagramStyles();
        context.resetState();
        context.currentModelId = null;
    }
}
