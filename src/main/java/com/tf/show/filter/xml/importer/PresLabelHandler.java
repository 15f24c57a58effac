/*
 * Records presName and presStyleLbl for the model id currently open, storing a PresLayoutKey in
 * the reader's pointsById map. Nothing is stored outside a modelId element or when presName is
 * absent.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * SmartArt의 presName, presStyleLbl 속성 처리
 */
final class PresLabelHandler extends BaseHandler {

	public PresLabelHandler(PptxSlideReader pptxDrawingHandler) {
		super(pptxDrawingHandler, new String[0]);
	}
	
	@Override
	public final void startElement(String pUri, Attributes attributes) {

	    if (context.currentSourceId != null) {
	        String presName = attributes.getValue("presName");
	        String styleLbl = attributes.getValue("presStyleLbl");
	        
	        if (presName != null) {
	            // A missing style label becomes an empty string, so PresLayoutKey.equals can
	            // compare it without a null check.
	            if (styleLbl == null) styleLbl = "";
	            context.pointsById.put(context.currentSourceId,
	                    new PresLayoutKey(context, presName, styleLbl));
	        }
        }
	}
}
