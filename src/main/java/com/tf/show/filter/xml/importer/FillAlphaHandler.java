/*
 * Turns a fill alpha val into a 0 to 255 transparency on the reader's table style context, but
 * only when the element's great-grandparent is named fill; anywhere else the element is only
 * logged.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class FillAlphaHandler extends ElementHandler {

    public FillAlphaHandler(String name, ElementHandler parent,
            TableStyleReader context) {
        super(name, parent, context);
    }

    @Override
    public final void onStart(Attributes attributes) {
		if(parent.parent.parent.name.equals("fill")) {
			String alpha = attributes.getValue("val");
			float value = Float.valueOf(alpha);
			// Example: val 50000 becomes 0.5, then 127.5, and the int cast truncates it to 127; a
			// non-numeric val makes Float.valueOf throw before anything is stored.
			value = value / 100000.0f;
			value = value * 255.0f;
			int transparency = (int) value;
			reader.getTableStyleContext().alpha = transparency;
		} else {
			logElement();
		}
	}
}
