/*
 * Parses a style-defaults element into a DrawingMLCTObjectStyleDefaults. start creates the model
 * object, getNewHandler hands out one child handler per recognised child name, and
 * notifyElementEnd copies each finished child's object into the matching field. The spDef, lnDef
 * and txDef children all use DefaultShapeDefinitionHandler and differ only in the field they fill.
 * The start call must come before any notifyElementEnd, because the casts there write into the
 * object that start creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDefaultShapeDefinition;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class ObjectStyleDefaultsHandler extends ElementHandler<DrawingMLCTObjectStyleDefaults>{
    /**
     * One flag per child kind records that a handler has already been given out, so each kind is
     * accepted at most once per instance; start does not reset them.
     */
    private boolean hasExtLst = false;
    private boolean hasLnDef = false;
    private boolean hasSpDef = false;
    private boolean hasTxDef = false;
    
    public ObjectStyleDefaultsHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String name) {
        // A second spDef, for example, finds hasSpDef already true, skips the branch and falls
        // through to the null return, so only the first occurrence is parsed.
        if( name.equals("spDef") ) {
            if( !hasSpDef ) {
                ElementHandler<DrawingMLCTDefaultShapeDefinition> new_handler = new DefaultShapeDefinitionHandler(getContext());
                new_handler.setParent(this);
                hasSpDef = true;
                return new_handler;
            }
        } else if( name.equals("lnDef") ) {
            if( !hasLnDef ) {
                ElementHandler<DrawingMLCTDefaultShapeDefinition> new_handler = new DefaultShapeDefinitionHandler(getContext());
                new_handler.setParent(this);
                hasLnDef = true;
                return new_handler;
            }
        } else if( name.equals("txDef") ) {
            if( !hasTxDef ) {
                ElementHandler<DrawingMLCTDefaultShapeDefinition> new_handler = new DefaultShapeDefinitionHandler(getContext());
                new_handler.setParent(this);
                hasTxDef = true;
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

        // Null is returned both for names not handled here and for repeated children.
        return null;
    }

    @Override
    public final void notifyElementEnd(String name, ElementHandler e_handler) {
        // Names with no match are ignored, so an ended child that was refused by getNewHandler
        // changes nothing.
        if( name.equals("spDef") )
        {
            ((DrawingMLCTObjectStyleDefaults)object).spDef = (DrawingMLCTDefaultShapeDefinition) e_handler.getObject();
        }
        else if( name.equals("lnDef") )
        {
            ((DrawingMLCTObjectStyleDefaults)object).lnDef = (DrawingMLCTDefaultShapeDefinition) e_handler.getObject();
        }
        else if( name.equals("txDef") )
        {
            ((DrawingMLCTObjectStyleDefaults)object).txDef = (DrawingMLCTDefaultShapeDefinition) e_handler.getObject();
        }
        else if( name.equals("extLst") )
        {
            ((DrawingMLCTObjectStyleDefaults)object).extLst = (DrawingMLCTOfficeArtExtensionList) e_handler.getObject();
        }
    }

    @Override
    public final void start(String name, Attributes a_attributes) {
        super.start(name, a_attributes);
        
        // The object is created only after super.start, and each start replaces any object built
        // earlier.
        object = new DrawingMLCTObjectStyleDefaults();
    }
    
}
