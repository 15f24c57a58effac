/*
 * Builds a 3-D shape model object. start parses the z, extrusionH and contourW coordinates and the
 * prstMaterial name. The bevelT, bevelB, extrusionClr, contourClr and extLst children are each
 * parsed by their own handler, at most one per kind. When a child ends, its object goes into the
 * model field named after its tag. Both bevels use BevelHandler and both colours use ColorHandler,
 * so only the tag passed to notifyElementEnd tells them apart.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public final class Shape3DTagHandler extends ElementHandler<DrawingMLCTShape3D> {

    /**
     * Once set, a flag stays true, so a repeated child tag gets no handler and only the first
     * occurrence of each child reaches the model.
     */
    private boolean hasBevelT = false;
    private boolean hasBevelB = false;
    private boolean hasExtrusionClr = false;
    private boolean hasContourClr = false;
    private boolean hasExtLst = false;
    
    public Shape3DTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * An active child is closed first, so its result reaches this handler before this handler
     * reports itself to the parent. Clearing the parent afterwards stops a second end call from
     * notifying it again.
     */
    @Override
    public void end(String tag) {
        if (child != null)
            child.end(null);
        if (parent != null)
            parent.notifyElementEnd(tag, this);
        if (parent != null)
            parent = null;
    }

    @Override
    public ElementHandler getNewHandler(String tag) {
        // Unknown tags and repeats both fall through to the null return, which leaves those
        // elements without a handler.
        ElementHandler<?> handler = null;
        if (tag.equals("bevelT")) {
            if (hasBevelT == false) {
                handler = new BevelHandler(getContext());
                handler.setParent(this);
                hasBevelT = true;
            }
        } else if (tag.equals("bevelB")) {
            if (hasBevelB == false) {
                handler = new BevelHandler(getContext());
                handler.setParent(this);
                hasBevelB = true;
            }
        } else if (tag.equals("extrusionClr")) {
            if (hasExtrusionClr == false) {
                handler = new ColorHandler(getContext());
                handler.setParent(this);
                hasExtrusionClr = true;
            }
        } else if (tag.equals("contourClr")) {
            if (hasContourClr == false) {
                handler = new ColorHandler(getContext());
                handler.setParent(this);
                hasContourClr = true;
            }
        } else if (tag.equals("extLst")) {
            if (hasExtLst == false) {
                handler = new OfficeArtExtensionListHandler(getContext());
                handler.setParent(this);
                hasExtLst = true;
            }
        }
        return handler;
    }

    @Override
    public void notifyElementEnd(String tag, ElementHandler handler) {
        if (tag.equals("bevelT")) {
            object.bevelT = (DrawingMLCTBevel)handler.getObject();
        } else if (tag.equals("bevelB")) {
            object.bevelB = (DrawingMLCTBevel)handler.getObject();
        } else if (tag.equals("extrusionClr")) {
            object.extrusionClr = (DrawingMLCTColor)handler.getObject();
        } else if (tag.equals("contourClr")) {
            object.contourClr = (DrawingMLCTColor)handler.getObject();
        } else if (tag.equals("extLst")) {
            object.extLst = (DrawingMLCTOfficeArtExtensionList)handler.getObject();
        }
    }

    @Override
    public void start(String ns, Attributes attrs) {
    	super.start(ns, attrs);
    	object = new DrawingMLCTShape3D();
    	// Each attribute is optional, and an absent one leaves its model field as constructed. z
    	// goes through the coordinate parser, while extrusionH and contourW go through the
    	// positive-coordinate parser.
    	String tmpStr = null;
        tmpStr = attrs.getValue("z");
        if (tmpStr != null) {
        	object.z = DrawingMLSTCoordinate.parse(tmpStr);
        }
        tmpStr = attrs.getValue("extrusionH");
        if (tmpStr != null) {
        	object.extrusionH = DrawingMLSTPositiveCoordinate.parse(tmpStr);
        }
        tmpStr = attrs.getValue("contourW");
        if (tmpStr != null) {
        	object.contourW = DrawingMLSTPositiveCoordinate.parse(tmpStr);
        }
        tmpStr = attrs.getValue("prstMaterial");
        // prstMaterial is kept as the raw attribute string, without being parsed.
        if (tmpStr != null) {
        	object.prstMaterial = tmpStr;
        }
    }
    
}
