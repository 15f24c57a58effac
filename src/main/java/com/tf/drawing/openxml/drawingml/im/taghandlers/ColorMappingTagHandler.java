/*
 * Builds a DrawingMLCTColorMapping from a colour-map element. start copies the twelve mapping
 * attributes (bg1, tx1, bg2, tx2, accent1 to accent6, hlink and folHlink) as raw strings, with no
 * parsing or checking here. An optional extLst child is parsed by an OfficeArtExtensionListHandler
 * and stored on the model when it ends. ColorSchemeAndMappingTagHandler uses this class for its
 * clrMap child.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class ColorMappingTagHandler extends ElementHandler<DrawingMLCTColorMapping> {

    /**
     * Only the first extLst child gets a handler; any later one gets null from getNewHandler.
     */
    private boolean extLstAdded = false;

    public ColorMappingTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String str) {
        ElementHandler<?> newHandler = null;

        if (str.equals("extLst")) {
            if (!extLstAdded) {
                newHandler = new OfficeArtExtensionListHandler(getContext());
                newHandler.setParent(this);
                extLstAdded = true;
            }
        }
        return newHandler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void notifyElementEnd(String qName, ElementHandler handler) {
        // Only extLst is expected here, as it is the sole name getNewHandler serves.
        if (qName.equals("extLst")) {
            object.extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
        }
    }

    @Override
    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        // start replaces object with a new model each time it runs, so values from an earlier
        // element never carry over.
        object = new DrawingMLCTColorMapping();

        // Each attribute is copied only when present, so an absent one keeps the new model's
        // default; a map giving only bg1 and tx1 sets just those two fields.
        String tmpAttributeValue = attributes.getValue("bg1");
        if (tmpAttributeValue != null) {
            object.bg1 = tmpAttributeValue;
        }
        tmpAttributeValue = attributes.getValue("tx1");
        if (tmpAttributeValue != null) {
            object.tx1 = tmpAttributeValue;
        }
        tmpAttributeValue = attributes.getValue("bg2");
        if (tmpAttributeValue != null) {
            object.bg2 = tmpAttributeValue;
        }
        tmpAttributeValue = attributes.getValue("tx2");
        if (tmpAttributeValue != null) {
            object.tx2 = tmpAttributeValue;
        }
        tmpAttributeValue = attributes.getValue("accent1");
        if (tmpAttributeValue != null) {
            object.accent1 = tmpAttributeValue;
        }
        tmpAttributeValue = attributes.getValue("accent2");
        if (tmpAttributeValue != null) {
            object.accent2 = tmpAttributeValue;
        }
        tmpAttributeValue = attributes.getValue("accent3");
        if (tmpAttributeValue != null) {
            object.accent3 = tmpAttributeValue;
        }
        tmpAttributeValue = attributes.getValue("accent4");
        if (tmpAttributeValue != null) {
            object.accent4 = tmpAttributeValue;
        }
        tmpAttributeValue = attributes.getValue("accent5");
        if (tmpAttributeValue != null) {
            object.accent5 = tmpAttributeValue;
        }
        tmpAttributeValue = attributes.getValue("accent6");
        if (tmpAttributeValue != null) {
            object.accent6 = tmpAttributeValue;
        }
        tmpAttributeValue = attributes.getValue("hlink");
        if (tmpAttributeValue != null) {
            object.hlink = tmpAttributeValue;
        }
        tmpAttributeValue = attributes.getValue("folHlink");
        if (tmpAttributeValue != null) {
            object.folHlink = tmpAttributeValue;
        }
    }
}
