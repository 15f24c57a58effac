/*
 * Builds a DrawingMLCTGroupTransform2D from a group transform element. start reads the rot, flipH
 * and flipV attributes, and getNewHandler creates a handler for each of the off, ext, chOff and
 * chExt children. notifyElementEnd copies each finished child's object into the field of the same
 * name. off and chOff share Point2DHandler, and ext and chExt share PositiveSize2DHandler, so only
 * the element name tells their results apart when they come back.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

public final class GroupTransform2DHandler extends ElementHandler<DrawingMLCTGroupTransform2D> {

    /**
     * Each flag lets its child through once, so a repeated off, ext, chOff or chExt gets a null
     * handler and the first occurrence wins.
     */
    private boolean offSeen = false;
    private boolean extSeen = false;
    private boolean chOffSeen = false;
    private boolean chExtSeen = false;

    public GroupTransform2DHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void notifyElementEnd(String name, ElementHandler childHandler) {
        if (name.equals("off")) {
            object.off = (DrawingMLCTPoint2D) childHandler.getObject();
        } else if (name.equals("ext")) {
            object.ext = (DrawingMLCTPositiveSize2D) childHandler.getObject();
        } else if (name.equals("chOff")) {
            object.chOff = (DrawingMLCTPoint2D) childHandler.getObject();
        } else if (name.equals("chExt")) {
            object.chExt = (DrawingMLCTPositiveSize2D) childHandler.getObject();
        }
    }

    @Override
    public ElementHandler getNewHandler(String name) {
        // result stays null both for unknown names and for repeats.
        ElementHandler result = null;
        if (name.equals("off")) {
            if (!offSeen) {
                result = new Point2DHandler(getContext());
                result.setParent(this);
                offSeen = true;
            }

        } else if (name.equals("ext")) {
            if (!extSeen) {
                result = new PositiveSize2DHandler(getContext());
                result.setParent(this);
                extSeen = true;
            }

        } else if (name.equals("chOff")) {
            if (!chOffSeen) {
                result = new Point2DHandler(getContext());
                result.setParent(this);
                chOffSeen = true;
            }

        } else if (name.equals("chExt")) {
            if (!chExtSeen) {
                result = new PositiveSize2DHandler(getContext());
                result.setParent(this);
                chExtSeen = true;
            }
        }

        return result;
    }

    @Override
    public void start(String uri, Attributes attr) {
        super.start(uri, attr);
        // The model must exist before attributes are parsed into it and before any child result is
        // stored into it.
        this.object = new DrawingMLCTGroupTransform2D();

        String value = null;
        // rot goes through DrawingMLSTAngle.parse, and the two flips go through the inherited
        // stringToBoolean. Attributes that are absent leave the model defaults.
        value = attr.getValue("rot");
        if (value != null) {
            object.rot = DrawingMLSTAngle.parse(value);
        }
        value = attr.getValue("flipH");
        if (value != null) {
            object.flipH = stringToBoolean(value);
        }
        value = attr.getValue("flipV");
        if (value != null) {
            object.flipV = stringToBoolean(value);
        }
    }

}
