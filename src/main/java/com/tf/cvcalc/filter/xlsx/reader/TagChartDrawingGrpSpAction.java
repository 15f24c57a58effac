/*
 * Builds group shapes for a chart drawing and keeps the importer's groupShape stack and
 * shapeCoordinate stack in step with nested group elements. start creates a GroupShape that takes
 * its id from the drawing container and attaches it either to the container or to the group
 * returned by getGroupShape. It then pushes the group and a fresh TransformCoordinate. end pops
 * both, records the group's id and rewrites connector rules, so each start needs its matching end.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.GroupShape;
import com.tf.drawing.Rule.ConnectorRule;

import org.xml.sax.Attributes;

class TagChartDrawingGrpSpAction extends TagAction {
	
	/** drawingMLChartDrawingImporter */
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
	
	/**
	 * constructor
	 * 
	 * @param	drawingMLChartDrawingImporter			DrawingMLImporter
	 */
	public TagChartDrawingGrpSpAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}
	
	public void start(String localName, Attributes atts) {
		GroupShape shape = new GroupShape();
		shape.setShapeID(drawingMLChartDrawingImporter.drawingContainer.getDrawingId());
		// An empty stack means a top-level group: it gets bounds from the parent element and is
		// added to the environment, while a nested group is only added as a child of its parent
		// group.
		if (drawingMLChartDrawingImporter.groupShape.isEmpty()) {
			shape.setContainer(drawingMLChartDrawingImporter.drawingContainer);
			drawingMLChartDrawingImporter.setShapeBounds(drawingMLChartDrawingImporter.getParent(), shape);
			drawingMLChartDrawingImporter.drawingContainer.getEnvironment().addShape(shape);
		} else {
			GroupShape parent = drawingMLChartDrawingImporter.getGroupShape();
			shape.setContainer(parent);
			parent.addChild(shape);
		}
		drawingMLChartDrawingImporter.groupShape.push(shape);
		// One coordinate entry is pushed per open group, paired with the group pushed just above;
		// end pops them together.
		drawingMLChartDrawingImporter.shapeCoordinate.add(new TransformCoordinate());
	}

	public void end(String localName) {
		
		// get the group shape pop
		GroupShape shape = drawingMLChartDrawingImporter.groupShape.pop();
		
		// map the id and shape
		drawingMLChartDrawingImporter.idMap.put(drawingMLChartDrawingImporter.property.id, shape.getShapeID());
		
		// pop
		drawingMLChartDrawingImporter.shapeCoordinate.pop();
		
		// check the rules
		if (drawingMLChartDrawingImporter.ruleXmlIdMap.containsKey(drawingMLChartDrawingImporter.property.id)) {
			// As for single shapes, a rule stored under this element's XML id has its matching end
			// replaced by the popped group's shape id.
			ConnectorRule rule = drawingMLChartDrawingImporter.ruleXmlIdMap.get(drawingMLChartDrawingImporter.property.id);
			if (rule.shapeIDA == drawingMLChartDrawingImporter.property.id) {
				rule.shapeIDA = shape.getShapeID();
			} else if (rule.shapeIDB == drawingMLChartDrawingImporter.property.id) {
				rule.shapeIDB = shape.getShapeID();
			}
		}
	}
}
