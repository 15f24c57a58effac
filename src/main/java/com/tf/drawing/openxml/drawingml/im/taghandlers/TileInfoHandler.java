/*
 * Copies a tile's placement attributes into a new model on start. tx and ty are parsed as
 * coordinates, sx and sy as percentages, and flip and algn are stored as raw strings. Each
 * attribute is read only if present, so a missing one leaves the model's constructed value. The
 * element has no children to handle.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/** Reads tile offset, scale, flip and alignment properties. */
public final class TileInfoHandler extends ElementHandler<DrawingMLCTTileInfoProperties> {
	public TileInfoHandler(DrawingMLImportContext context){
		super(context);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTTileInfoProperties();
		if (attributes.getValue("tx") != null){
			object.tx = DrawingMLSTCoordinate.parse(attributes.getValue("tx"));
		}
		if (attributes.getValue("ty") != null){
			object.ty = DrawingMLSTCoordinate.parse(attributes.getValue("ty"));
		}
		if (attributes.getValue("sx") != null){
			object.sx = DrawingMLSTPercentage.parse(attributes.getValue("sx"));
		}
		if (attributes.getValue("sy") != null){
			object.sy = DrawingMLSTPercentage.parse(attributes.getValue("sy"));
		}
		// flip and algn are not validated here; any string value is stored as given.
		if (attributes.getValue("flip") != null){
			object.flip = attributes.getValue("flip");
		}
		if (attributes.getValue("algn") != null){
			object.algn = attributes.getValue("algn");
		}
	}
}
