/*
 * Serves as the drawing container for chart shapes: it creates autoshapes bound to itself,
 * searches its shape list by ID and resolves colour codes through the owning spreadsheet's theme
 * or format set. The buffer, context and ChartShapeIndex are set only by the two-argument
 * constructor, which chains to the private sized one. With the no-argument constructor, context
 * stays null, so getColor and getShapeDataContext return null.
 */
package com.tf.cvchart.doc;

import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.filter.FormulaTokens;

import juvu.awt.Color;
import juvu.awt.Rectangle;

public class ChartDrawing implements DrawingContainer {
	static final boolean assertionsDisabled;
	public int left;
	public int top;
	private IShape selectedShape;
	private ShapeList shapeRange;
	private SolverContainer solverContainer;
	public byte[] buffer;
	public DrawingContext context;
	public ChartShapeIndex cache;

	static {
		assertionsDisabled = true;
	}

	public ChartDrawing() {
		this.shapeRange = new ShapeRange();
		this.solverContainer = new SolverContainer();
	}

	// Creates a chart autoshape; shape type 202 cannot be rotated.
	@Override
	public final IShape createShape(int code, boolean antoEditing, boolean betterMoveShape) {
		CVAutoShape shape = new CVAutoShape();
		shape.setShapeType(code);
		shape.setContainer(this);
		if (code == 202){
			shape.setRotateOK(false);
		}
		return shape;
	}
	
	private ChartDrawing(int size) {
		// assertionsDisabled is fixed to true, so this check is skipped; a negative size makes the
		// allocation below throw NegativeArraySizeException.
		if (!assertionsDisabled && size <= 0) {
			throw new AssertionError("wrong buffer size: " + size);
		} 
		this.buffer = new byte[size];
		this.shapeRange = new ShapeRange();
		this.solverContainer = new SolverContainer();
	}

	@Override
	public final IShape getShapeById(long shapeId) {
		IShape shape = null;
		// Returns the first match in list order; container shapes are searched through their own
		// getShapeById and their own ID is not compared.
		for (int i = 0; i < shapeRange.size(); i++) {
			shape = shapeRange.getShape(i);
			if (shape instanceof DrawingContainer) {
				shape = ((DrawingContainer) shape).getShapeById(shapeId);
				if (shape != null) {
					return shape;
				}
			} else if (shape.getShapeID() == shapeId) {
				return shape;
			}
		}
		return null;
	}

	@Override
	public final ShapeBounds findAt(Rectangle rect) {
		throw new RuntimeException();
	}

	@Override
	public final void addShape(IShape shape) {
		// Records the shape as the one getRootShape returns; it is not added to shapeRange.
		selectedShape = shape;
	}
	
	public ChartDrawing(DrawingContext context, int size){
		this(size);
		this.context = context;
		this.cache = new ChartShapeIndex();
	}

	@Override
	public final Color getColor(int code){
		if(context instanceof Spreadsheet){
			Spreadsheet doc = (Spreadsheet)this.context;
			DrawingMLFormatContext theme = doc.theme;
			
			// Codes up to 15 come from the theme colour scheme at full alpha 255; with no theme or
			// no scheme colour, and for codes such as 20, the code is mapped to a byte and read
			// from the format set.
			if(theme != null && code <= 15) {
				MSOColor color =theme.getColorScheme().getMSOColor(code); 
				if(color != null) {
					return color.toColorWithAlpha(this, 255);
				}
			}
			byte binCode = FormulaTokens.mapToken(code);
			return doc.getFormatSet().getColor(binCode);			
		} else {
			return null;
		}
	}

	@Override
	public final DrawingContext getDrawingContext() {
		return context;
	}

	@Override
	public final ShapeList getEnvironment() {
		return shapeRange;
	}

	@Override
	public final IShape getRootShape() {
		return selectedShape;
	}

	@Override
	public final SolverContainer getSolverContainer() {
		return solverContainer;
	}

	@Override
	public final long getDrawingId() {
		// Needs context to be set.
		return context.getIdMap().findLastSlot(this);
	}

	@Override
	public final DrawingMLFormatContext getShapeDataContext() {
		if(context instanceof Spreadsheet){
			return ((Spreadsheet)this.context).theme;
		} else {
			return null;
		}
	}
}
