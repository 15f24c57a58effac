/*
 * Receives shape start and end events, textbox and picture requests, and bounds creation from the
 * VML import handlers.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;

import java.io.IOException;
import java.net.URISyntaxException;

import juvu.awt.Rectangle;

import org.xml.sax.SAXException;

public interface VmlShapeCallback {
	
	 /**
	  * ShapeBaseHandler passes the shape's z-index as p_cindex, or 0 when none is given.
	  */
	 void startShape(IShape p_shape, int p_cindex);
	
	 void endShape(IShape p_shape);
	
	 void addTextbox();
	
	 int addBlip(TFPicture p_pic);
	 
	 int addBlip(String p_rid) throws IOException, URISyntaxException, SAXException;
	 
	ShapeBounds createBounds(Rectangle p_bounds, GroupShape p_container);
}
