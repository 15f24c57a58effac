package com.tf.show.filter.xml.importer;

/**
 * presentationPr. presentation
 * 별 기능 없으므로 일단 Properties만 받도록 구현함.
 */
final class PrintPrHandler extends BaseHandler {

    /**
     * Only registers the presentationPr name; no element callback is overridden.
     */
    public PrintPrHandler(PptxSlideReader pptxDrawingHandler) {
		super(pptxDrawingHandler, new String[] {"presentationPr"});
    }
}
