/*
 * On the presentation start tag, adds PRESENTATION_PART to the document's framework context; the
 * contains check keeps a second tag from adding it again.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.framework.context.ContextKey;
import com.tf.common.framework.context.ItemSet;

import org.xml.sax.Attributes;

final class PresentationStartHandler extends BaseHandler {

    public PresentationStartHandler(PptxSlideReader context) {
        super(context, new String[] {"presentation"});
    }
    
    @Override
    public final void startElement(String name, Attributes atts) {
        
        ItemSet pii = context.pptxHandler.document.getFrameworkContext();
        if (!pii.contains(ContextKey.PRESENTATION_PART))
            pii.add(ContextKey.PRESENTATION_PART);
    }
    
}
