/*
 * Builds a DrawingMLCTLightRig from a light rig element. rig and dir are stored as raw strings in
 * start, and the single rot child is parsed by SphereCoordsHandler and stored when it ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLightRig;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class LightRigHandler extends ElementHandler<DrawingMLCTLightRig> {

    /**
     * Set when the rot handler is handed out, so a second rot child gets null and the first is
     * kept.
     */
    private boolean rotSeen = false;

    public LightRigHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void notifyElementEnd(String name, ElementHandler childHandler) {
        if (name.equals("rot")) {
            object.rot = (DrawingMLCTSphereCoords) childHandler.getObject();
        }
    }

    @Override
    public ElementHandler getNewHandler(String name) {
        ElementHandler result = null;
        if (name.equals("rot")) {
            if (!rotSeen) {
                result = new SphereCoordsHandler(getContext());
                result.setParent(this);
                rotSeen = true;
            }
        }

        return result;
    }

    @Override
    public void start(String uri, Attributes attr) {
        super.start(uri, attr);

        object = new DrawingMLCTLightRig();
        String value = null;
        // Neither rig nor dir is checked against allowed values here, and absent ones keep the
        // model default.
        value = attr.getValue("rig");
        if (value != null) {
            object.rig = value;
        }
        value = attr.getValue("dir");
        if (value != null) {
            object.dir = value;
        }
    }
}
