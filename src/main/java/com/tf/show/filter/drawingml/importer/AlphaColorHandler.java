/*
 * Reads the val attribute of an alpha element as a fraction and appends an alpha-set step to the
 * shared group color operation in the shape state. Later handlers fold that group operation into a
 * color, through ShapeProperties.mergeColor or getAlpha, which clear it.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

/**
 * <a:alpha val=""/> 엘리먼트를 처리한다. 
 */
final class AlphaColorHandler extends BaseShapeHandler {

	public AlphaColorHandler(ThemeContentHandler context) {
		super(context, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes attributes) {
		if (attributes.getValue("val") != null) {
			float alpha = DrawingMLSTPositiveFixedPercentage.parse(attributes.getValue("val")).value.toFraction();
			ShapeProperties props = getState();
			GroupColorOperation go = props.groupColorOperation;
			// The group operation is created only on first use, so several color modifiers within
			// one color element build up a single ordered list.
			if (go == null) {
				go = new GroupColorOperation();
				props.groupColorOperation = go;
			}
			go.addOperation(ColorOperations.alphaSet(alpha));
		}
	}

}
