/*
 * Parses non-visual picture properties into a DrawingMLCTNonVisualPictureProperties. start creates
 * the model and reads preferRelativeResize. getNewHandler gives out handlers for the picLocks and
 * extLst children, and notifyElementEnd stores each finished child's object in the matching field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualPictureProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class PictureNonVisualPropertiesHandler extends ElementHandler<DrawingMLCTNonVisualPictureProperties> {
    /**
     * These flags allow one picLocks and one extLst per instance. start does not reset them.
     */
    private boolean hasExtLst = false;
    private boolean hasPicLocks = false;
    
    public PictureNonVisualPropertiesHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String name) {
        // The first picLocks gets a PictureLockingHandler. A repeat, like any unknown name, falls
        // through to the null return.
        if( name.equals("picLocks") ) {
            if( !hasPicLocks ) {
                ElementHandler<DrawingMLCTPictureLocking> new_handler = new PictureLockingHandler(getContext());
                new_handler.setParent(this);
                hasPicLocks = true;
                return new_handler;
            }
        } else if( name.equals("extLst") ) {
            if( !hasExtLst ) {
                ElementHandler<DrawingMLCTOfficeArtExtensionList> new_handler = new OfficeArtExtensionListHandler(getContext());
                new_handler.setParent(this);
                hasExtLst = true;
                return new_handler;
            }
        }
        
        // Returning null refuses the child, so nothing is stored for it when it ends.
        return null;
    }

    @Override
    public final void notifyElementEnd(String name, ElementHandler e_handler) {
        // Each cast assumes the ended handler was created by getNewHandler for that same name.
        if( name.equals("picLocks") )
        {
            ((DrawingMLCTNonVisualPictureProperties)object).picLocks = (DrawingMLCTPictureLocking) e_handler.getObject();
        }
        else if( name.equals("extLst") )
        {
            ((DrawingMLCTNonVisualPictureProperties)object).extLst = (DrawingMLCTOfficeArtExtensionList) e_handler.getObject();
        }
    }

    @Override
    public final void start(String name, Attributes a_attributes) {
        super.start(name, a_attributes);
        object = new DrawingMLCTNonVisualPictureProperties();
        // When the attribute is missing, the field keeps its initial value. When present, it is
        // converted by ElementHandler.stringToBoolean.
        String tmp = a_attributes.getValue("preferRelativeResize");
        if (tmp != null) {
            ((DrawingMLCTNonVisualPictureProperties) object).preferRelativeResize = ElementHandler.stringToBoolean(tmp);
        }
    }
}
