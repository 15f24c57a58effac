package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

/**
 * For Path handling of the parent element.<br>
 *
 * This class makes a "Path" element handler which can handle "_CT_Path2DChoice"
 * element.<br>
 *
 * This is created in the PathListHandler.
 *
 * For more information about the "Path" element, please see the OOXML
 * documentation.
 */
public final class PathHandler extends ElementHandler<DrawingMLCTPath2D> {

    /**
     * Creates a Path handler instance.
     *
     * @param context    the DrawingML context
     */
    public PathHandler(DrawingMLImportContext context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final ElementHandler getNewHandler(String tagFullName) {

        // we know that we've to create _CT_Path2DChoice.
        PathChoiceHandler pathChoiceHandler = new PathChoiceHandler(getContext());

        // Path commands sit directly under "path" with no wrapping element. A fresh choice handler
        // is made for each command and asked whether it accepts the tag.
        ElementHandler choiceChild = pathChoiceHandler.getHandler(tagFullName);
        if (choiceChild != null) {
            // The choice is parented and started only once a child handler exists. A rejected tag
            // leaves the unused choice handler behind. The synthetic name passed to start is the
            // one notifyElementEnd matches.
            pathChoiceHandler.setParent(this);
            pathChoiceHandler.start("_CT_Path2DChoice", null);
            return choiceChild;
        }

        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.ElementHandler)
     */
    @Override
    public final void notifyElementEnd(String tagFullName, ElementHandler childHandler) {

        // This matches the synthetic choice name, not a real XML tag. Each command becomes one
        // choice, appended in document order.
        if (tagFullName.equals("_CT_Path2DChoice")) {
            DrawingMLCTPath2DChoice choice = (DrawingMLCTPath2DChoice )childHandler.getObject();
            object.addChoice(choice);
        }
    }

    @Override
    public final void start(String tagFullName, Attributes attributes) {
        super.start(tagFullName, attributes);
        object = new DrawingMLCTPath2D();

        // "w"
        String value = attributes.getValue("w");
        if (value != null) {
            // The "w" and "h" attributes are applied only when present. Otherwise the model keeps
            // its own defaults.
            object.w = DrawingMLSTPositiveCoordinate.parse(value);
        }

        // "h"
        value = attributes.getValue("h");
        if (value != null) {
            object.h = DrawingMLSTPositiveCoordinate.parse(value);
        }

        // "fill"
        value = attributes.getValue("fill");
        if (value != null) {
            object.fill = value;
        }

        // "stroke"
        value = attributes.getValue("stroke");
        if (value != null) {
            // The "stroke" and "extrusionOk" flags go through stringToBoolean, the same as other
            // boolean attributes.
            object.stroke = ElementHandler.stringToBoolean(value);
        }

        // "extrusionOk"
        value = attributes.getValue("extrusionOk");
        if (value != null) {
            object.extrusionOk = ElementHandler.stringToBoolean(value);
        }
    }
}
