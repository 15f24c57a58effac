/*
 * Builds a DrawingMLCTBaseStyles model from a base styles element during import. start creates the
 * model object. getNewHandler returns a child handler, parented to this one, for each recognised
 * child: clrScheme, fontScheme, fmtScheme or extLst. When that child ends, notifyElementEnd copies
 * its finished object into the matching field. A flag per child kind lets each kind be accepted
 * only once; a repeated or unknown element gets a null handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * The base styles tag handler.
 * 
 * @ClassName BaseStyles
 * @XSDRefName CT_BaseStyles
 * 
 */
public final class BaseStylesHandler extends ElementHandler<DrawingMLCTBaseStyles> {

    /**
     * BaseStylesHandler Constructor
     * 
     * @param context an ImportContext
     */
    public BaseStylesHandler(DrawingMLImportContext context) {
        super(context);
    }

    /** The flag for childrens */
    private boolean hasClrScheme  = false;
    private boolean hasFontScheme = false;
    private boolean hasFmtScheme  = false;
    private boolean hasExtLst     = false;

    /**
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final ElementHandler getNewHandler(String qname) {
        // Stays null for any name other than the four known children, and for a second clrScheme,
        // fontScheme, fmtScheme or extLst once its flag has been set.
        ElementHandler tagHandler = null;

        if (qname.equals("clrScheme")) {
            if (!hasClrScheme) {
                tagHandler = new ColorSchemeHandler(getContext());
                // Parenting the child to this handler lets it report back through notifyElementEnd
                // when its element closes.
                tagHandler.setParent(this);

                hasClrScheme = true;
            }
        } else if (qname.equals("fontScheme")) {
            if (!hasFontScheme) {
                tagHandler = new FontSchemeHandler(getContext());
                tagHandler.setParent(this);

                hasFontScheme = true;
            }
        } else if (qname.equals("fmtScheme")) {
            if (!hasFmtScheme) {
                tagHandler = new StyleMatrixHandler(getContext());
                tagHandler.setParent(this);

                hasFmtScheme = true;
            }
        } else if (qname.equals("extLst")) {
            if (!hasExtLst) {
                tagHandler = new OfficeArtExtensionListHandler(getContext());
                tagHandler.setParent(this);

                hasExtLst = true;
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
        if (qname.equals("clrScheme")) {
            // Writes into the object made in start, so start must have run first. Each cast holds
            // because getNewHandler made the handler of the matching type for the same name.
            object.clrScheme = (DrawingMLCTColorScheme) childHandler.getObject();
        } else if (qname.equals("fontScheme")) {
            object.fontScheme = (DrawingMLCTFontScheme) childHandler.getObject();
        } else if (qname.equals("fmtScheme")) {
            object.fmtScheme = (DrawingMLCTStyleMatrix) childHandler.getObject();
        } else if (qname.equals("extLst")) {
            object.extLst = (DrawingMLCTOfficeArtExtensionList) childHandler.getObject();
        }
    }

    /**
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#start(java.lang.String,
     *      org.xml.sax.Attributes)
     */
    @Override
    public final void start(String qname, Attributes attrs) {
        super.start(qname, attrs);
        // Created after super.start. Every later notifyElementEnd call fills this instance.
        object = new DrawingMLCTBaseStyles();
    }
}
