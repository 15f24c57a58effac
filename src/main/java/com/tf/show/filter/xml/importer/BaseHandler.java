/*
 * Base for the slide reader's element handlers: holds the shared PptxSlideReader, drops character
 * data, and exposes that reader's PptxHandler.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.openxml.ElementNameFilter;

public class BaseHandler extends ElementNameFilter {
    
    PptxSlideReader context;
    
    public BaseHandler(PptxSlideReader context, String[] targetNames) {
        super(targetNames);
        this.context = context;
    }

    public void characters(char[] ch, int start, int length) {}

    public final PptxHandler getHandler() {
        return context.pptxHandler;
    }
}
