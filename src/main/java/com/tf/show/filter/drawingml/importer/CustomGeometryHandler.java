/*
 * When a custom geometry element closes, turns the adjust, guide, path, color-pair, formula and
 * rectangle data collected in the shape state into an AutoShape. ShapeGeometryBuilder derives the
 * adjust values, path, formulas, connection points, angles and text box from them. The handler
 * copies these onto the parent shape, picks a coordinate space from the path sizes or the held
 * space, and rescales literal text box edges into that space.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Argument;
import com.tf.drawing.Argument$FormulaIndex;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.Formula;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapePath;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.ColorPair;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.ShapeGeometryBuilder;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;
import com.tf.drawing.vml.TextBoxRect.TextBoxBounds;

import java.util.Collection;

import juvu.awt.Rectangle;

/**
 * <p>
 * <a:custGeom> 엘리먼트를 처리한다. 
 * </p>
 */
final class CustomGeometryHandler extends BaseShapeHandler {

	public CustomGeometryHandler(ThemeContentHandler context) {
		super(context, new String[0]);
	}

	@Override
	public final void endElement(String qName) {
		ShapeProperties props = getState();

		Collection<FormulaEntry> adjusts = props.fillColors;
		Collection<FormulaEntry> guides = props.lineColors;
		DrawingMLCTPath2DList paths = props.pathList;
		Collection<ColorPair> colorpairs = props.pictureColors;
		Collection<FormulaValue> formulas = props.colorOperations;

		DrawingMLCTGeomRect rect = props.geomRect;
		// The state's fillColors serve as the adjust list and lineColors as the guide list.
		// pathList must be non-null here, because its paths are read directly.
		ShapeGeometryBuilder builder = new ShapeGeometryBuilder(adjusts, guides, paths.paths.iterator(), colorpairs, formulas, rect);
		int [] adjustValues = builder.getAdjustValues();
		ShapePath path = builder.path;
		Formula [] fs = builder.getFormulas();
		ArgumentPoint [] points = builder.points;
		int [] intValues = builder.intValues;
		
		CoordinateSpace coodinateSpace = null;
		long pathWidth = 0;
		long pathHeight = 0;
		// Each path with a w or h overwrites the earlier one, so the last path's size wins. For
		// paths of width 100 and then 200, pathWidth ends up as 200.
		for(DrawingMLCTPath2D path2D : paths.paths) {
			DrawingMLSTPositiveCoordinate width = path2D.w;
			if (width != null) {
				pathWidth = width.value;
			}
			DrawingMLSTPositiveCoordinate height = path2D.h;
			if (height != null) {
				pathHeight = height.value;
			}
		}
		// A coordinate space is built only when both dimensions are non-zero. Otherwise the space
		// held in the state is used instead.
		if (pathWidth != 0 && pathHeight != 0) {
			coodinateSpace = new CoordinateSpace(new Rectangle(0, 0, (int) pathWidth, (int) pathHeight));
		}
		
		TextBoxRect textbox = builder.textBox;
		
		AutoShape as = (AutoShape) getParentShape();
		// Shape type 0 marks the shape as freeform, so that the path and formulas set below
		// describe it.
		as.setShapeType(0);
		for(int i = 0; i < adjustValues.length; i++) {
			as.setAdjustValue(i, adjustValues[i]);
		}
		if(path != null) {
			as.setPath(path);
		}
		if(fs != null) {
			as.setFormulas(fs);
		}
		if(points != null) {
			as.setConnectLocation(points);
		}
		if(intValues != null) {
			as.setConnectAngles(intValues);
		}
		as.setCoordinateSpace(coodinateSpace != null ? coodinateSpace : props.space);
		// The held space is cleared so that it cannot carry over into the next shape.
		props.space = null; // consume
		if(textbox != null) {
			// Only the first text box bounds entry is used.
			TextBoxBounds txBounds = textbox.textBoxBounds[0]; // 도형별로 하나씩만 가지고 있는 경우.
			Argument x1Arg = txBounds.x1;
			Argument x2Arg = txBounds.x2;
			Argument y1Arg = txBounds.y1;
			Argument y2Arg = txBounds.y2;
			
			boolean isFormula1 = x1Arg instanceof Argument$FormulaIndex;
			boolean isFormula2 = x2Arg instanceof Argument$FormulaIndex;
			boolean isFormula3 = y1Arg instanceof Argument$FormulaIndex;
			boolean isFormula4 = y2Arg instanceof Argument$FormulaIndex;
			
			// Formula-index edges are resolved at render time. Literal edges are converted here
			// from the shape's size into coordinate-space units.
			if(!isFormula1 || !isFormula2 || !isFormula3 || !isFormula4) {
				Rectangle defaultBounds = new Rectangle();
				if (as.getBounds() instanceof RectangularBounds) {
					
					defaultBounds = ((RectangularBounds)as.getBounds()).getBounds();
					
					// The bounds are read in twips and converted to EMU before the edges are
					// divided by them.
					defaultBounds.width = Math.round(CSS2UnitValue.toEmu(String
							.valueOf(defaultBounds.width), CSS2UnitValue.Unit.twip));
					defaultBounds.height = Math.round(CSS2UnitValue.toEmu(String
								.valueOf(defaultBounds.height), CSS2UnitValue.Unit.twip));
				}
				
				CoordinateSpace textboxcoordinateSpace = as.getCoordinateSpace();
				if(!isFormula1){
					// The edge Argument is the same object as x1Arg, so the value is rewritten in
					// place. For example, 914400 × space width 21600 / bounds width 1828800 gives
					// 10800.
					txBounds.x1.value = (int)Math.round((x1Arg.value * textboxcoordinateSpace.space.width) / defaultBounds.width);
				}
				if(!isFormula2){
					txBounds.x2.value = (int)Math.round((x2Arg.value * textboxcoordinateSpace.space.width) / defaultBounds.width);
				}
				if(!isFormula3){
					txBounds.y1.value = (int)Math.round((y1Arg.value * textboxcoordinateSpace.space.height) / defaultBounds.height);
				}
				if(!isFormula4){
					txBounds.y2.value = (int)Math.round((y2Arg.value * textboxcoordinateSpace.space.height) / defaultBounds.height);
				}
			}
			
			// The text box is stored on the shape only after its literal edges are rescaled.
			as.put(IShape.TEXTBOX_RECT, textbox);
		}
	}
	
	
}
