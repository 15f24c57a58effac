/*
 * Maps a preset dash name from the val attribute to an index from 0 to 10 and stores it with
 * setJoin on the line format in the shared shape state.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.LineFormat;

import org.xml.sax.Attributes;

final class LineDashHandler extends BaseShapeHandler {
    public LineDashHandler(ThemeContentHandler themeContentHandler) {
        super(themeContentHandler, new String[0]);
    }

    @Override
    public void startElement(String name, Attributes attrs) {
	if(attrs.getValue("val") != null) {
	    String val = attrs.getValue("val");
	    
	    // The shared lineFormat must already exist; an unrecognized name leaves it unchanged, as
	    // does a missing val.
	    LineFormat lineFormat = getState().lineFormat;
	    
	    if("solid".equals(val)) {
		lineFormat.setJoin(0);
	    } else if("sysDash".equals(val)) {
		lineFormat.setJoin(1);
	    } else if("sysDot".equals(val)) {
		lineFormat.setJoin(2);
	    } else if("sysDashDot".equals(val)) {
		lineFormat.setJoin(3);
	    } else if("sysDashDotDot".equals(val)) {
		lineFormat.setJoin(4);
	    } else if("dot".equals(val)) {
		lineFormat.setJoin(5);
	    } else if("dash".equals(val)) {
		lineFormat.setJoin(6);
	    } else if("lgDash".equals(val)) {
		lineFormat.setJoin(7);
	    } else if("dashDot".equals(val)) {
		lineFormat.setJoin(8);
	    } else if("lgDashDot".equals(val)) {
		lineFormat.setJoin(9);
	    } else if("lgDashDotDot".equals(val)) {
		lineFormat.setJoin(10);
	    }
	}
    }
}
