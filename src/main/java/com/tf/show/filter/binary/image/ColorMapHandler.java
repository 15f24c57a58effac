/*
 * SAX handler that turns the attributes of an a:clrMap or a:overrideClrMapping element into a
 * ColorMap. For each of the twelve scheme slots (bg1, tx1, bg2, tx2, accent1 to accent6, hlink,
 * folHlink), it reads the attribute of the same name and maps that slot to the key
 * ColorSchemeKey.fromName returns. The result is left in the colorMap field for the caller to read
 * after parsing.
 */
package com.tf.show.filter.binary.image;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorSchemeKey;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * read the color map element. 
 * 
 */
final class ColorMapHandler extends DefaultHandler {

	/**
	 * the ShowImporter instance
	 */
	final ShowImporter context;
	

	/**
	 * the ColorMap instance
	 */
	ColorMap colorMap = null;
	
	
	/**
	 * Constructor
	 */
	ColorMapHandler(ShowImporter context) {
		super();
		this.context = context;
	}
	
	
	/**
	 * overwrite the startElement method.
	 */
	@Override
	public final void startElement(String uri, String localName, String name, Attributes attributes) {
		// Each matching element replaces the map built by an earlier one, so after parsing
		// colorMap holds the last such element seen. It stays null if neither element appears.
		if (name.equals("a:clrMap") || name.equals("a:overrideClrMapping")) {
			this.colorMap = new ColorMap();
			colorMap.setMapping(ColorSchemeKey.bg1, ColorSchemeKey.fromName(attributes.getValue("bg1")));
			colorMap.setMapping(ColorSchemeKey.tx1, ColorSchemeKey.fromName(attributes.getValue("tx1")));
			colorMap.setMapping(ColorSchemeKey.bg2, ColorSchemeKey.fromName(attributes.getValue("bg2")));
			colorMap.setMapping(ColorSchemeKey.tx2, ColorSchemeKey.fromName(attributes.getValue("tx2")));
			colorMap.setMapping(ColorSchemeKey.accent1, ColorSchemeKey.fromName(attributes.getValue("accent1")));
			colorMap.setMapping(ColorSchemeKey.accent2, ColorSchemeKey.fromName(attributes.getValue("accent2")));
			colorMap.setMapping(ColorSchemeKey.accent3, ColorSchemeKey.fromName(attributes.getValue("accent3")));
			colorMap.setMapping(ColorSchemeKey.accent4, ColorSchemeKey.fromName(attributes.getValue("accent4")));
			colorMap.setMapping(ColorSchemeKey.accent5, ColorSchemeKey.fromName(attributes.getValue("accent5")));
			colorMap.setMapping(ColorSchemeKey.accent6, ColorSchemeKey.fromName(attributes.getValue("accent6")));
			colorMap.setMapping(ColorSchemeKey.hlink, ColorSchemeKey.fromName(attributes.getValue("hlink")));
			colorMap.setMapping(ColorSchemeKey.folHlink, ColorSchemeKey.fromName(attributes.getValue("folHlink")));
		}
	}
}
