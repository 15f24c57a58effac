/*
 * Reads a font reference. start parses the idx attribute by name and, in picture import, prepares
 * a ColorContext. One color child is then parsed through a ColorChoiceHandler. When it ends, the
 * color goes into the model's color choice field, or in picture import it replaces colorContext
 * with the child's pictureColor.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFontCollectionIndex;

import org.xml.sax.Attributes;

/**
 * CT_FontReference
 * 
 */
public final class FontReferenceHandler 
        extends ElementHandler<DrawingMLCTFontReference> {

    
    /**
     * ColorContext
     */
    ColorContext colorContext = null;
    
    /**
     * Only the first color that ColorChoiceHandler accepts is parsed; any later child gets null.
     */
    private boolean colorStarted = false;
    
    public FontReferenceHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String prefixedName) {
        if (colorStarted == false) {
            ColorChoiceHandler colorHandler = new ColorChoiceHandler(getContext());
            ElementHandler<?> nExtHandler = colorHandler.getHandler(prefixedName);
            if (nExtHandler != null) {
                colorHandler.setParent(this);
                // Started under the group name that notifyElementEnd compares against.
                colorHandler.start("_EG_ColorChoice", null);
                colorStarted = true;
                return nExtHandler;
            }
        }
        
        return null;
    }

    @Override
    public final void notifyElementEnd(String prefixedName, ElementHandler childHandler) {
        Type contextType = getContext().type;
        if (contextType == Type.PICTURE) {
            if (prefixedName.equals("_EG_ColorChoice")) {
                ColorChoiceHandler colorChoiceHandler = (ColorChoiceHandler) childHandler;
                // The ColorContext made in start is kept only when no color child ends; otherwise
                // this replaces it with the child's context.
                colorContext = colorChoiceHandler.pictureColor;
            }
        } else {
            if (prefixedName.equals("_EG_ColorChoice")) {
                object._EG_ColorChoice = (DrawingMLEGColorChoice) childHandler.getObject();
            }
        }
    }

    @Override
    public final void start(String prefixedName, Attributes atts) {
        super.start(prefixedName, atts);
        object = new DrawingMLCTFontReference();
        
        String attr = atts.getValue("idx");
        if (atts.getValue("idx") != null) {
            // fromName converts the idx string into a DrawingMLSTFontCollectionIndex. A missing
            // idx leaves the model's default.
            object.idx = DrawingMLSTFontCollectionIndex.fromName(attr);
        }
        
        if (getContext().type == Type.PICTURE) {
            colorContext = new ColorContext();
        }
        
    }
}
