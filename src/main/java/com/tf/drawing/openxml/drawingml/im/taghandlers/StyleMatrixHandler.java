/*
 * Parses a style matrix element, the container for four style lists, into a
 * DrawingMLCTStyleMatrix. start creates the model and copies its optional name attribute.
 * getNewHandler picks a list handler by child element name: FillStyleListHandler,
 * LineStyleListHandler, EffectStyleListHandler or BackgroundFillStyleListHandler. notifyElementEnd
 * then stores each finished list on the matching field, which requires start to have run first.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class StyleMatrixHandler extends ElementHandler<DrawingMLCTStyleMatrix>
{
    /** checker */
    private boolean hasFillStyleLst  = false;
    private boolean hasLnStyleLst    = false;
    private boolean hasEffectStyleLst= false;
    private boolean hasBgFillStyleLst= false;
    
    public StyleMatrixHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String name) 
    {
        // Names outside the four lists fall through every branch and return null.
        ElementHandler handler = null;
        if(name.equals("fillStyleLst") == true)
        {
            if(hasFillStyleLst == false)
            {
                // Each child handler shares this handler's import context and is parented here
                // before it is returned.
                ElementHandler<DrawingMLCTFillStyleList> subHandler = new FillStyleListHandler(getContext());
                subHandler.setParent(this);
                handler = subHandler;
                
                hasFillStyleLst = true;
            }
        }
        else if(name.equals("lnStyleLst") == true)
        {
            if(hasLnStyleLst == false)
            {
                ElementHandler<DrawingMLCTLineStyleList> subHandler = new LineStyleListHandler(getContext());
                subHandler.setParent(this);
                handler = subHandler;
                
                hasLnStyleLst = true;
            }
        }
        else if(name.equals("effectStyleLst") == true)
        {
            if(hasEffectStyleLst == false)
            {
                ElementHandler<DrawingMLCTEffectStyleList> subHandler = new EffectStyleListHandler(getContext());
                subHandler.setParent(this);
                handler = subHandler;
                
                hasEffectStyleLst = true;
            }
        }
        else if(name.equals("bgFillStyleLst") == true)
        {
            if(hasBgFillStyleLst == false)
            {
                ElementHandler<DrawingMLCTBackgroundFillStyleList> subHandler = new BackgroundFillStyleListHandler(getContext());
                subHandler.setParent(this);
                handler = subHandler;
                
                hasBgFillStyleLst = true;
            }
        }
        
        return handler;
    }


    @SuppressWarnings("unchecked")
    @Override
    public final void notifyElementEnd(String name, ElementHandler handler) 
    {
        // The names matched here are the same child names getNewHandler accepted, and each cast
        // fits the handler created for that name. For example, fillStyleLst came from a
        // FillStyleListHandler and yields a DrawingMLCTFillStyleList.
        if(name.equals("fillStyleLst"))
        {
            object.fillStyleLst = (DrawingMLCTFillStyleList) handler.getObject();
        }
        else if(name.equals("lnStyleLst"))
        {
            object.lnStyleLst = (DrawingMLCTLineStyleList) handler.getObject();
        }
        else if(name.equals("effectStyleLst"))
        {
            object.effectStyleLst = (DrawingMLCTEffectStyleList) handler.getObject();
        }
        else if(name.equals("bgFillStyleLst"))
        {
            object.bgFillStyleLst = (DrawingMLCTBackgroundFillStyleList) handler.getObject();
        }
    }

    @Override
    public final void start(String arg0, Attributes arg1) 
    {
        super.start(arg0, arg1);
        
        object = new DrawingMLCTStyleMatrix();

        // The name attribute is optional; when it is absent, object.name keeps the model's
        // default.
        String name = arg1.getValue("name");
        if(name != null)
        {
            object.name = name;
        }
    }
}
