/*
 * Builds a font collection from its children. latin, ea and cs each become a text font via
 * TextFontHandler, font entries become supplemental fonts, and extLst becomes an extension list.
 * getNewHandler decides which children are accepted and sets their parent. notifyElementEnd routes
 * each finished model to its field by the same element name, and start creates the collection
 * those writes fill.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * CT_FontCollection
 * 
 */
public final class FontCollectionHandler 
        extends ElementHandler<DrawingMLCTFontCollection> {

    /**
     * One flag per single-valued child. Each flag is set when the first handler for that name is
     * handed out, so a repeat such as a second latin gets null and the first latin stays in the
     * model.
     */
    private boolean latinSet = false;
    private boolean eaSet = false;
    private boolean csSet = false;
    private boolean extLstSet = false;
    
    public FontCollectionHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String prefixedName) {
        ElementHandler<?> handler = null;
        
        if (prefixedName.equals("latin")) {
            if (latinSet == false) {
                handler = new TextFontHandler(getContext());
                handler.setParent(this);
                latinSet = true;
            } else {
                return null;
            }
        } else if (prefixedName.equals("ea")) {
            if (eaSet == false) {
                handler = new TextFontHandler(getContext());
                handler.setParent(this);
                eaSet = true;
            } else {
                return null;
            }
        } else if (prefixedName.equals("cs")) {
            if (csSet == false) {
                handler = new TextFontHandler(getContext());
                handler.setParent(this);
                csSet = true;
            } else {
                return null;
            }
        } else if (prefixedName.equals("font")) {
                handler = new SupplementalFontHandler(getContext());
                handler.setParent(this);
        } else if (prefixedName.equals("extLst")) {
            if (extLstSet == false) {
                handler = new OfficeArtExtensionListHandler(getContext());
                handler.setParent(this);
                extLstSet = true;
            } else {
                return null;
            }
        }
        
        // Any other name leaves handler null, so unknown children get null too.
        return handler;
    }

    @Override
    public final void notifyElementEnd(String prefixedName, ElementHandler childHandler) {
        // These names must match those accepted in getNewHandler; a name accepted there but
        // missing here would be parsed and then dropped.
        if (prefixedName.equals("latin")) {
            object.latin = (DrawingMLCTTextFont) childHandler.getObject();
        } else if (prefixedName.equals("ea")) {
            object.ea = (DrawingMLCTTextFont) childHandler.getObject();
        } else if (prefixedName.equals("cs")) {
            object.cs = (DrawingMLCTTextFont) childHandler.getObject();
        } else if (prefixedName.equals("font")) {
            // This is the one multi-valued child: each finished font is handed to
            // addSupplementalFont instead of replacing a field.
            object.addSupplementalFont((DrawingMLCTSupplementalFont) childHandler.getObject());
        } else if (prefixedName.equals("extLst")) {
            object.extLst = (DrawingMLCTOfficeArtExtensionList) childHandler.getObject();
        }
    }

    @Override
    public final void start(String prefixedName, Attributes atts) {
        super.start(prefixedName, atts);
        object = new DrawingMLCTFontCollection();
    }
}
