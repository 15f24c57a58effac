/*
 * Pairs a relationship id (name) with the URI of the part that owns it, so a layout can be loaded
 * later against that base.
 */
package com.tf.show.filter.xml.importer;

import java.net.URI;

final class PartRef {
	
	final PptxSlideReader pptxDrawingHandler;
	
	public PartRef(PptxSlideReader pptxDrawingHandler, String name, URI uri)
	{
		this.pptxDrawingHandler = pptxDrawingHandler;
		this.name = name;
		this.uri = uri;
	}
	
	public String name;
	public URI uri;
}
