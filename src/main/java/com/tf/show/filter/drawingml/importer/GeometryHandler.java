/*
 * Applies a preset geometry to the parent shape. On entry it sets the shape type from the prst
 * name and, for alternate presets, the stored coordinate space. On exit it turns constant guide
 * formulas gathered in the shared fillColors collection into the shape's adjust values. Both the
 * space and fillColors are cleared after use so they don't carry into the next geometry.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.NumericFormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetShapeGuides;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShapeTypeMap;
import com.tf.show.util.ShowUtil;

import java.util.Collection;
import java.util.HashMap;

import juvu.awt.Rectangle;

import org.xml.sax.Attributes;

final class GeometryHandler extends BaseShapeHandler {
    @Override
    public void endElement(String name) {
	final Collection<FormulaEntry> fillColors = getState().fillColors;
	if(fillColors != null) {
	    final IShape child = getParentShape();
	    
	    Rectangle bounds = ShowUtil.getShapeBounds(child);
	    // Shapes with no bounds fall back to a 1x1 rectangle so guide computation still gets a
	    // non-zero width and height.
	    if(bounds == null) {
		bounds = new Rectangle(0, 0, 1, 1);
	    }
	    
	    // Only constant guide values are passed on to the adjust values
	    HashMap<String, Integer> defs = new HashMap<String, Integer>();
	    for (FormulaEntry entry : fillColors) {
		DrawingMLFormula form = entry.formula;
		DrawingMLFormula.Type type = form.type;
		if(type == DrawingMLFormula.Type.VAL) {
		    // Only the first argument of a VAL formula is read; a non-numeric one is skipped, and
		    // the double is truncated, e.g. 50000.7 becomes 50000.
		    FormulaValue value = (FormulaValue) form.arguments.iterator().next();
		    if(value instanceof NumericFormulaValue) {
			NumericFormulaValue numValue = (NumericFormulaValue)value;
			defs.put(entry.name, (int)numValue.value);
		    }
		}
	    }
	    // A null result leaves the shape's existing adjust values untouched; otherwise result
	    // index i becomes adjust value i.
	    final Integer[] computeGuides = PresetShapeGuides.computeGuides(defs, child.getShapeType(), bounds.width, bounds.height);
	    if(computeGuides != null) {
		int length = computeGuides.length;
		for (int i = 0; i < length; i++) {
		    child.setAdjustValue(i, computeGuides[i]);
		}
	    }
	}
	getState().fillColors = null;
    }

    @Override
    public void startElement(String name, Attributes attrs) {
	final IShape shape = getParentShape();
	
	// A missing prst yields type 0.
	int shapeType = 0;
	if(attrs.getValue("prst") != null) {
	    shapeType = ShapeTypeMap.getShapeId(attrs.getValue("prst"));
	}
	shape.setShapeType(shapeType);
	
	// Presets with an alternate id keep their base shape and are treated as shape type 999
	if(ShapeTypeMap.hasAlternateShapeId(shapeType)) {
	    int base = ShapeTypeMap.getBaseShapeId(shapeType);
	    if(base != -1) {
		shape.putAdditionalProperty(IShape.BASE_SHAPE_TYPE, base);
	    }
	    shape.put(IShape.DISPLAY_SHAPE_TYPE, 999);
	    shapeType = 999;
	}
	
	// Only types 999, 333 and 334 take the stored coordinate space, but it is cleared either way.
	if(shapeType == 999 || shapeType == 333 || shapeType == 334) {
	    shape.setCoordinateSpace(getState().space);
	}
	getState().space = null;
    }

    public GeometryHandler(ThemeContentHandler themeContentHandler) {
        super(themeContentHandler, new String[0]);
    }
}
