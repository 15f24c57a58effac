/*
 * Imports a blipFill element in one of two modes, chosen by the import context's type. For
 * pictures it fills a BlipFormatContext and a FillFormatContext, exposed as public fields. It
 * merges in the contexts gathered by the blip child and by the fill-mode handler, and turns the
 * source rectangle into crop bounds. Otherwise it fills a DrawingMLCTBlipFillProperties model with
 * the children's objects plus the dpi and rotWithShape attributes. start must run first, because
 * both branches of notifyElementEnd write into what it creates. Each of blip, srcRect and one
 * fill-mode element is accepted at most once.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillModeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLConversions;

import org.xml.sax.Attributes;

/**
 * The &lt;blipFill&gt; tag handler; a BlipFill tag.
 * 
 * @ClassName BlipFill
 * @XSDRefName CT_BlipFillProperties
 * 
 */
public final class BlipFillPropertiesHandler extends ElementHandler<DrawingMLCTBlipFillProperties> {

    // Fields
    public BlipFormatContext blipFormat = null;
    /**
     * Both contexts are created in start only when the context type is PICTURE, and stay null
     * otherwise. Picture-mode notifyElementEnd merges into them.
     */
    public FillFormatContext fillFormat = null;

    /**
     * BlipFillPropertiesHandler Constructor
     * 
     * @param context an ImportContext
     */
    public BlipFillPropertiesHandler(DrawingMLImportContext context) {
        super(context);
    }

    /** The flag for childrens */
    private boolean hasBlip     = false;
    private boolean hasSrcRect  = false;
    private boolean hasFillMode = false;

    /**
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final ElementHandler getNewHandler(String qname) {
        ElementHandler tagHandler = null;

        if (qname.equals("blip")) {
            if (!hasBlip) {
                tagHandler = new BlipTagHandler(getContext());
                tagHandler.setParent(this);

                hasBlip = true;
            }
        } else if (qname.equals("srcRect")) {
            if (!hasSrcRect) {
                tagHandler = new RelativeRectHandler(getContext());
                tagHandler.setParent(this);

                hasSrcRect = true;
            }
        }
        else {
            // Any other name is offered to a fresh FillModeHandler, which returns a handler only
            // for names it recognises. On null nothing is kept and hasFillMode stays false, so a
            // later fill-mode element can still be accepted.
            if (!hasFillMode) {
                FillModeHandler fillModeHandler = new FillModeHandler(getContext());
                tagHandler = fillModeHandler.getHandler(qname);

                if(tagHandler != null) {
                    fillModeHandler.setParent(this);
                    // The FillModeHandler is started under the name _EG_FillModeProperties with no
                    // attributes. notifyElementEnd matches that name to receive it. The handler
                    // returned to the caller is the one getHandler gave for the actual child
                    // element, not fillModeHandler itself.
                    fillModeHandler.start("_EG_FillModeProperties", null);
                    hasFillMode = true;
                }
            }
        }

        return tagHandler;
    }

    /**
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#notifyElementEnd(java.lang.String,
     *      com.tf.drawing.openxml.drawingml.im.ElementHandler)
     */
    @Override
    public final void notifyElementEnd(String qname, ElementHandler childHandler) {
    	// In picture mode the results go into the two contexts, and the model's blip, srcRect and
    	// fill-mode fields are left unset.
    	if(getContext().type == Type.PICTURE){
    		if (qname.equals("blip")) {
                BlipTagHandler blipFormatHnadler = (BlipTagHandler) childHandler;
                // The blip handler gathers both a blip-format and a fill-format context. Each is
                // merged into this handler's matching context.
                blipFormat.mergeFrom(blipFormatHnadler.blipFormatContext);
                fillFormat.mergeFrom(blipFormatHnadler.fillFormatContext);
            } else if (qname.equals("srcRect")) {
                DrawingMLCTRelativeRect relativeRect = (DrawingMLCTRelativeRect) childHandler.getObject();
                // The relative source rectangle becomes inset crop bounds on the blip format.
                blipFormat.cropBounds = DrawingMLConversions.toInsetBounds(relativeRect);
            } else if (qname.equals("_EG_FillModeProperties")) {
                FillModeHandler fillModeHandler = (FillModeHandler) childHandler;
                // The fill mode (such as stretch or tile) comes back through the FillModeHandler's
                // own fill-format context.
                fillFormat.mergeFrom(fillModeHandler.fillFormat);
            }
    	} else {
    		if (qname.equals("blip")) {
    			object.blip = (DrawingMLCTBlip) childHandler.getObject();
            } else if (qname.equals("srcRect")) {
            	object.srcRect = (DrawingMLCTRelativeRect) childHandler.getObject();
            } else if (qname.equals("_EG_FillModeProperties")) {
            	// Outside picture mode the children's model objects are stored as built, with the
            	// same three names as the picture branch.
            	object._EG_FillModeProperties = (DrawingMLEGFillModeProperties) childHandler.getObject();
            }
    	}
    }

    /**
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#start(java.lang.String,
     *      org.xml.sax.Attributes)
     */
    @Override
    public final void start(String qname, Attributes attrs) {
        super.start(qname, attrs);
        object = new DrawingMLCTBlipFillProperties();
        
        if(getContext().type == Type.PICTURE){
        	blipFormat = new BlipFormatContext();
        	fillFormat = new FillFormatContext();
        	// The fill type is preset to 3 here, before any child context is merged in.
        	fillFormat.fillType = 3;
        	
        	// rotWithShape
            String rotWithShape = attrs.getValue("rotWithShape");
            if (rotWithShape != null) {
            	// In picture mode rotWithShape goes to the blip context, and dpi is not read at
            	// all.
            	blipFormat.rotWithShape = ElementHandler.stringToBoolean(rotWithShape);
            }
    	} else {
    		// dpi
    		String value = attrs.getValue("dpi");
    		if (value != null) {
    			// Integer.parseInt throws NumberFormatException on a non-integer dpi, and that
    			// exception propagates out of start.
    			object.dpi = Integer.parseInt(value);
    		}

    		// rotWithShape
    		String rotWithShape = attrs.getValue("rotWithShape");
    		if (rotWithShape != null) {
    			object.rotWithShape = ElementHandler.stringToBoolean(rotWithShape);
    		}
    	}
    }
}
