/*
 * Builds a dash stop model from its start tag, parsing the optional d and sp attributes as
 * positive percentages; it takes no child elements.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStop;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

public final class DashStopHandler extends ElementHandler<DrawingMLCTDashStop> {
	public DashStopHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		
		object = new DrawingMLCTDashStop();		
		
		// Each attribute is read separately, so one may be present without the other, and the
		// missing one keeps the model default.
		if (attrs.getValue("d") != null) {
			object.d = DrawingMLSTPositivePercentage.parse(attrs.getValue("d"));
		}
		if (attrs.getValue("sp") != null) {
			object.sp = DrawingMLSTPositivePercentage.parse(attrs.getValue("sp"));
		}			
	}
}
