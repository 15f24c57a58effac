/*
 * Parses one extension element into a DrawingMLCTOfficeArtExtension that holds only its uri
 * attribute. Every child element, whatever its name, is given to an ExtensionElementHandler, so
 * the extension's content is walked but not kept.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class OfficeArtExtensionHandler extends ElementHandler<DrawingMLCTOfficeArtExtension>{

    public OfficeArtExtensionHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String name) {
        // No name is checked, so this never returns null and every child is accepted.
        ElementHandler<Object> new_handler = new ExtensionElementHandler(this, getContext());
        new_handler.setParent(this);
        return new_handler;
    }

    @Override
    public final void start(String name, Attributes a_attributes) {
        super.start(name, a_attributes);
        
        object = new DrawingMLCTOfficeArtExtension();
        // When uri is absent, the field keeps whatever value the model object starts with.
        if( a_attributes.getValue("uri") != null )
            ((DrawingMLCTOfficeArtExtension)object).uri = a_attributes.getValue("uri");
    }
    
}
