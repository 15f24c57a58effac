/*
 * Binds the base handler to the presentation tag and adds no behavior.
 */
package com.tf.show.filter.xml.importer;

final class PresentationTagAction extends BaseHandler {
	
	public PresentationTagAction(PptxSlideReader context) {
		
		super(context, 
				
				new String[]{ "presentation" });
	}
}
