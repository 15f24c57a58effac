/*
 * Builds a font scheme from a name attribute and up to one each of majorFont, minorFont and
 * extLst. Both font children are parsed by FontCollectionHandler and are told apart only by
 * element name. notifyElementEnd uses that name to store each result in majorFont or minorFont.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * CT_FontScheme
 * 
 */
public final class FontSchemeHandler extends ElementHandler<DrawingMLCTFontScheme> 
{
    /**
     * Each flag is set when the first handler for its name is handed out, so a repeated majorFont,
     * minorFont or extLst gets null and the first one is kept. Any other name also gets null,
     * since handler stays null.
     */
    private boolean majorSet = false;
    private boolean minorSet = false;
    private boolean extLstSet = false;
    
    public FontSchemeHandler(DrawingMLImportContext context) 
    {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String prefixedName) 
    {
        ElementHandler<?> handler = null;
        
        if (prefixedName.equals("majorFont")) {
            if (majorSet == false) {
                // The same handler class serves both font slots. Only the name check in
                // notifyElementEnd decides where the result goes, so swapping the names there
                // would swap major and minor.
                handler = new FontCollectionHandler(getContext());
                handler.setParent(this);
                majorSet = true;
            } else {
                return null;
            }
        } else if (prefixedName.equals("minorFont")) {
            if (minorSet == false) {
                handler = new FontCollectionHandler(getContext());
                handler.setParent(this);
                minorSet = true;
            } else {
                return null;
            }
        } else if (prefixedName.equals("extLst")) {
            if (extLstSet == false) {
                handler = new OfficeArtExtensionListHandler(getContext());
                handler.setParent(this);
                extLstSet = true;
            } else {
                return null;
            }
        }
        
        return handler;
    }

    @Override
    public final void notifyElementEnd(String prefixedName, ElementHandler childHandler) 
    {
        if (prefixedName.equals("majorFont")) 
        {
            object.majorFont = (DrawingMLCTFontCollection) childHandler.getObject();
        } else if (prefixedName.equals("minorFont")) {
            object.minorFont = (DrawingMLCTFontCollection) childHandler.getObject();
        } else if (prefixedName.equals("extLst")) {
            object.extLst = (DrawingMLCTOfficeArtExtensionList) childHandler.getObject();
        }
    }

    @Override
    public final void start(String prefixedName, Attributes atts) {
        super.start(prefixedName, atts);
        object = new DrawingMLCTFontScheme();
        
        String attr = atts.getValue("name");
        // name is copied as a raw string without parsing; when absent, the model default stays.
        if (attr != null) {
            object.name = attr;
        }
    }

    
}
