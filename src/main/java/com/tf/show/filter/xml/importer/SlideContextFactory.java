/*
 * Factory whose createState gives each caller a new PresentationContext on the same PptxHandler;
 * release does nothing.
 */
package com.tf.show.filter.xml.importer;

public final class SlideContextFactory extends PresentationXmlHandler {

    public SlideContextFactory(PptxHandler pptxHandler) {
        super(pptxHandler);
    }

    @Override
    public final PptxSlideReader createState() {
        return new PresentationContext(pptxHandler);
    }

    @Override
    public final void release() {}
}
