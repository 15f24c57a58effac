/*
 * Reads an adjust point's x and y attributes, wraps each coordinate as a formula value, and
 * appends the resulting pair to the pictureColors collection in the shared shape state.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.ColorPair;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import java.util.Collection;

import org.xml.sax.Attributes;

final class AdjPointHandler extends BaseShapeHandler {
    public AdjPointHandler(ThemeContentHandler themeContentHandler) {
        super(themeContentHandler, new String[0]);
    }

    @Override
    public void startElement(String name, Attributes attrs) {
	Collection<ColorPair> pictureColors = getState().pictureColors;
	
	DrawingMLCTAdjPoint2D point = new DrawingMLCTAdjPoint2D();
	
	// A missing x or y leaves that coordinate at the new point's default, so a pair is still added
	// for every element.
	if(attrs.getValue("x") != null) {
	    point.x = DrawingMLSTAdjCoordinate.parse(attrs.getValue("x"));
	}
	if(attrs.getValue("y") != null) {
	    point.y = DrawingMLSTAdjCoordinate.parse(attrs.getValue("y"));
	}
	ColorPair colorPair = new ColorPair(FormulaValue.fromCoordinate(point.x), FormulaValue.fromCoordinate(point.y));
	
	pictureColors.add(colorPair);
    }
}
