/*
 * Reads a shape style element with up to four references (line, fill, effect and font) and stores
 * them in one of two ways depending on the import context's type. Outside picture import, each
 * finished child model is put on the DrawingMLCTShapeStyle object. During picture import, the
 * children become StyleRef entries keyed by StyleType in styleRefs. getNewHandler hands out one
 * child handler per reference kind, and notifyElementEnd collects its result. start must run first
 * because it creates the object and, for pictures, the map.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class ShapeStyleHandler extends ElementHandler<DrawingMLCTShapeStyle>{

    /** hold shared style for picture */
    public HashMap<StyleType, StyleRef> styleRefs = null;
    
    /** checker */
    private boolean hasLnRef    = false;
    private boolean hasFillRef  = false;
    private boolean hasEffectRef= false;
    private boolean hasFontRef  = false;

    public ShapeStyleHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String string) 
    {
        ElementHandler handler = null;
        // Line, fill and effect references share StyleMatrixRefHandler; only fontRef uses
        // FontReferenceHandler.
        if(string.equals("lnRef") == true)
        {
            // checker
            if(hasLnRef == false)
            {
                ElementHandler<DrawingMLCTStyleMatrixReference> subHandler = new StyleMatrixRefHandler(getContext());
                subHandler.setParent(this);
                handler = subHandler;
                
                hasLnRef = true;
            }
        }
        else if(string.equals("fillRef") == true)
        {
            if(hasFillRef == false)
            {
                ElementHandler<DrawingMLCTStyleMatrixReference> subHandler = new StyleMatrixRefHandler(getContext());
                subHandler.setParent(this);
                handler = subHandler;
                
                hasFillRef = true;
            }
        }
        else if(string.equals("effectRef") == true)
        {
            if(hasEffectRef == false)
            {
                ElementHandler<DrawingMLCTStyleMatrixReference> subHandler = new StyleMatrixRefHandler(getContext());
                subHandler.setParent(this);
                handler = subHandler;
                
                hasEffectRef = true;
            }
        }
        else if(string.equals("fontRef") == true)
        {
            if(hasFontRef == false)
            {
                ElementHandler<DrawingMLCTFontReference> subHandler = new FontReferenceHandler(getContext());
                subHandler.setParent(this);
                handler = subHandler;
                
                hasFontRef = true;
            }
        }
        
        return handler;
    }


    @SuppressWarnings("unchecked")
    @Override
    public final void notifyElementEnd(String string, ElementHandler handler) 
    {
        // In picture mode the model object's reference fields are left unset and the results go
        // into styleRefs instead. A line, fill or effect reference whose idx was missing is stored
        // as a null value, because getStyleRef returns null in that case.
        if(getContext().type == Type.PICTURE)
        {
            if(string.equals("lnRef"))
            {
                styleRefs.put(StyleType.lnRef, ((StyleMatrixRefHandler)handler).getStyleRef());
            }
            else if(string.equals("fillRef"))
            {
                styleRefs.put(StyleType.fillRef, ((StyleMatrixRefHandler)handler).getStyleRef());
            }
            else if(string.equals("effectRef"))
            {
                styleRefs.put(StyleType.effectRef, ((StyleMatrixRefHandler)handler).getStyleRef());
            }
            else if(string.equals("fontRef"))
            {   
                // The font entry is built here rather than by the child handler. Its index comes
                // from the parsed reference's idx, and its colour and alpha come from the child's
                // colorContext.
                FontReferenceHandler fontRefHandler = (FontReferenceHandler)handler;
                StyleRef font = new StyleRef();
                font.refIdx = ((DrawingMLCTFontReference) fontRefHandler.getObject()).idx.idx;
                font.color = fontRefHandler.colorContext.toColor();
                font.alpha = fontRefHandler.colorContext.getAlpha();
                styleRefs.put(StyleType.fontRef, font);
            }
        }
        else
        {
            if(string.equals("lnRef"))
            {
                object.lnRef = (DrawingMLCTStyleMatrixReference) handler.getObject();
            }
            else if(string.equals("fillRef"))
            {
                object.fillRef = (DrawingMLCTStyleMatrixReference) handler.getObject();
            }
            else if(string.equals("effectRef"))
            {
                object.effectRef = (DrawingMLCTStyleMatrixReference) handler.getObject();
            }
            else if(string.equals("fontRef"))
            {
                object.fontRef = (DrawingMLCTFontReference) handler.getObject();
            }
        }
    }

    @Override
    public final void start(String arg0, Attributes arg1) 
    {
        super.start(arg0, arg1);
        object = new DrawingMLCTShapeStyle();
        
        // The map is created on each start call, so each shape style element begins with an empty
        // set of shared styles.
        if(getContext().type == Type.PICTURE)
        {
            styleRefs = new HashMap<StyleType, StyleRef>();
        }
    }
}
