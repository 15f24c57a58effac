package com.tf.show.filter.xml.importer;

/**
 * This handler check memory if it's enough to hold all the slides.
 * 
 */
public final class MemoryCheckHandler extends PresentationRootHandler {

    public MemoryCheckHandler(PptxSlideReader context) {
        super(context);
    }

    /**
     * At the end of the presentation element, table styles are loaded first and then the empty
     * slides are created. If creating them runs out of memory, event 10 is sent and an
     * OutOfMemoryError aborts the import.
     */
    @Override
    public final void endElement(String qname) {
        PptxHandler pptxHandler = context.pptxHandler;
        pptxHandler.notifyEvent(2);
        
        // load table styles
        pptxHandler.loadPartFromUri(PackageConstants.tableStylesRel, PackageConstants.tableStylesContentType);
        if (!context.loadSlides()) {
            pptxHandler.notifyEvent(10);
            throw new OutOfMemoryError();
        }
        pptxHandler.notifyEvent(3);
    }
}
