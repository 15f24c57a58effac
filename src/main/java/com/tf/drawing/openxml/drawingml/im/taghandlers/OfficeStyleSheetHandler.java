/*
 * Parses a theme stylesheet element into a DrawingMLCTOfficeStyleSheet. start creates the model
 * and copies the name attribute. getNewHandler hands out one handler for each of the five
 * recognised children, and notifyElementEnd stores each finished child's object in the matching
 * field. getTheme wraps the object built so far in a DrawingMLTheme, so it reflects only the
 * children that have already ended.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.Labeled;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColorList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class OfficeStyleSheetHandler extends ElementHandler<DrawingMLCTOfficeStyleSheet> {
    /**
     * These flags limit each child kind to one accepted occurrence per instance. start never
     * resets them, so a reused instance refuses children it has already seen.
     */
    private boolean hasCustClrLst = false;
    private boolean hasExtLst = false;
    private boolean hasExtraClrSchemeLst = false;
    private boolean hasObjectDefaults = false;
    private boolean hasThemeElements = false;
    
    public OfficeStyleSheetHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Each call builds a new DrawingMLTheme around the current object. Calling it before the
     * element has ended yields a theme over a partly filled stylesheet.
     */
    public final Labeled getTheme() {
        DrawingMLTheme theme = new DrawingMLTheme(object);
        
        return theme;
    }
    
    @Override
    public final ElementHandler getNewHandler(String name) {
        // Each branch follows the same pattern. The first occurrence gets a new handler parented
        // to this one and sets its flag. A repeat, such as a second themeElements, skips the
        // branch and reaches the null return.
        if( name.equals("themeElements") ) {
            if( !hasThemeElements ) {
                ElementHandler<DrawingMLCTBaseStyles> new_handler = new BaseStylesHandler(getContext());
                new_handler.setParent(this);
                hasThemeElements = true;
                return new_handler;
            }
        } else if( name.equals("objectDefaults") ) {
            if( !hasObjectDefaults ) {
                ElementHandler<DrawingMLCTObjectStyleDefaults> new_handler = new ObjectStyleDefaultsHandler(getContext());
                new_handler.setParent(this);
                hasObjectDefaults = true;
                return new_handler;
            }
        } else if( name.equals("extraClrSchemeLst") ) {
            if( !hasExtraClrSchemeLst ) {
                ElementHandler<DrawingMLCTColorSchemeList> new_handler = new ColorSchemeListHandler(getContext());
                new_handler.setParent(this);
                hasExtraClrSchemeLst = true;
                return new_handler;
            }
        } else if( name.equals("custClrLst") ) {
            if( !hasCustClrLst ) {
                ElementHandler<DrawingMLCTCustomColorList> new_handler = new CustomColorListHandler(getContext());
                new_handler.setParent(this);
                hasCustClrLst = true;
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
        
        // Unknown names and repeated children both return null.
        return null;
    }

    @Override
    public final void notifyElementEnd(String name, ElementHandler e_handler) {
        // Each cast assumes the ended handler is the type that getNewHandler created for that
        // name. Names with no match are ignored.
        if( name.equals("themeElements") )
        {
            ((DrawingMLCTOfficeStyleSheet)object).themeElements = (DrawingMLCTBaseStyles) e_handler.getObject();
        }
        else if( name.equals("objectDefaults") )
        {
            ((DrawingMLCTOfficeStyleSheet)object).objectDefaults = (DrawingMLCTObjectStyleDefaults) e_handler.getObject();
        }
        else if( name.equals("extraClrSchemeLst") )
        {
            ((DrawingMLCTOfficeStyleSheet)object).extraClrSchemeLst = (DrawingMLCTColorSchemeList) e_handler.getObject();
        }
        else if( name.equals("custClrLst") )
        {
            ((DrawingMLCTOfficeStyleSheet)object).custClrLst = (DrawingMLCTCustomColorList) e_handler.getObject();
        }
        else if( name.equals("extLst") )
        {
            ((DrawingMLCTOfficeStyleSheet)object).extLst = (DrawingMLCTOfficeArtExtensionList) e_handler.getObject();
        }
    }

    @Override
    public final void start(String name, Attributes a_attributes) {
        super.start(name, a_attributes);
        
        // A new model object is made on each start. When the name attribute is missing, the name
        // field keeps its initial value.
        object = new DrawingMLCTOfficeStyleSheet();
        String tmp = a_attributes.getValue("name");
        if (tmp != null) {
            ((DrawingMLCTOfficeStyleSheet)object).name = tmp;
        }
    }    
}
