/*
 * Collects, for each style label, the scheme colour named inside its text fill colour list into
 * context.pointTexts, keyed by the label's name. Element names are compared ignoring case.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class StyleLabelFillColorHandler
		extends BaseHandler {

    /**
     * True only between the start and end of a txFillClrLst inside a named styleLbl.
     */
    boolean inFillList = false;
    /**
     * Name of the styleLbl being read; null outside a label or when the label has no name
     * attribute.
     */
    String styleName = null;

    public StyleLabelFillColorHandler(PptxSlideReader slideReader) {
        super(slideReader, new String[0]);
    }

    @Override
    public final void startElement(String handlerName, Attributes attributes) {
        if (handlerName.equalsIgnoreCase("styleLbl")) {
            styleName = attributes.getValue("name");
        } else if (handlerName.equalsIgnoreCase("txFillClrLst") && styleName != null) {
            inFillList = true;
        } else if (handlerName.equalsIgnoreCase("schemeClr") && inFillList && styleName != null) {
            final String val = attributes.getValue("val");
            
            // A schemeClr without a val stores nothing.
            if(val != null) {
                context.pointTexts.put(styleName, val);
            }
        }
    }

    @Override
    public final void endElement(String handlerName) {
        // Both flags are reset when the styleLbl ends; the fill-list flag also when txFillClrLst ends.
        if (handlerName.equalsIgnoreCase("styleLbl")) {
            inFillList = false;
            styleName = null;
        } else if (handlerName.equalsIgnoreCase("txFillClrLst")) {
            inFillList = false;
        }
    }
}
