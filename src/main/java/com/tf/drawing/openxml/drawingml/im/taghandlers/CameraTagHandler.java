/*
 * Builds a DrawingMLCTCamera from a camera element. start copies prst as a string and parses fov
 * and zoom through their simple-type parsers. A single rot child is parsed by a
 * SphereCoordsHandler, and notifyElementEnd stores its result as the camera's rotation.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFOVAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

public final class CameraTagHandler extends ElementHandler<DrawingMLCTCamera> {

    /**
     * Set after the first rot child, after which getNewHandler returns null for that name, so only
     * the first rotation reaches the model.
     */
    private boolean rotAdded = false;

    public CameraTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String str) {

        ElementHandler<?> newHandler = null;

        if (str.equals("rot")) {
            if (!rotAdded) {
                newHandler = new SphereCoordsHandler(getContext());
                newHandler.setParent(this);
                rotAdded = true;
            }
        }

        return newHandler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void notifyElementEnd(String qName, ElementHandler handler) {

        // Only rot is handled, the sole child name for which getNewHandler creates a handler.
        if (qName.equals("rot")) {
            object.rot = ((DrawingMLCTSphereCoords) handler.getObject());
        }

    }

    @Override
    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        object = new DrawingMLCTCamera();
        String tmpAttributeValue = attributes.getValue("prst");
        if (tmpAttributeValue != null) {
            object.prst = (tmpAttributeValue);
        }
        // Like prst, fov and zoom are set only when present, leaving the model defaults otherwise.
        tmpAttributeValue = attributes.getValue("fov");
        if (tmpAttributeValue != null) {
            object.fov = DrawingMLSTFOVAngle.parse(attributes.getValue("fov"));
        }
        tmpAttributeValue = attributes.getValue("zoom");
        if (tmpAttributeValue != null) {
            object.zoom = DrawingMLSTPositivePercentage.parse(attributes.getValue("zoom"));
        }
    }
}
