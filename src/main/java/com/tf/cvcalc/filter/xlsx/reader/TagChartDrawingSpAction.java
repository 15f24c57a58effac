package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule.ConnectorRule;

import org.xml.sax.Attributes;

/**
 * Handles a plain shape element in a chart drawing through the shared importer: start calls
 * initShape(0), and end maps the XML id to the shape's real id, rewrites connector rules that
 * refer to it and applies contexts.
 */
class TagChartDrawingSpAction extends TagAction {
	
	/** drawingMLChartDrawingImporter */
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
	
	/**
	 * constructor
	 * 
	 * @param	drawingMLChartDrawingImporter			DrawingMLImporter
	 */
	public TagChartDrawingSpAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}
	
	/**
	 * Must run before end, which reads the shape that initShape leaves on the importer.
	 */
	public void start(String localName, Attributes atts) {
		
		// create a shape
		drawingMLChartDrawingImporter.initShape(0);
	}
	
	public void end(String localName) {
		
		// map the id and shape
		drawingMLChartDrawingImporter.idMap.put(drawingMLChartDrawingImporter.property.id, drawingMLChartDrawingImporter.shape.getShapeID());
		
		// check the rules
		if (drawingMLChartDrawingImporter.ruleXmlIdMap.containsKey(drawingMLChartDrawingImporter.property.id)) {
			// Only one end of the rule is rewritten; shapeIDA wins when both ends carry this
			// element's XML id.
			ConnectorRule rule = drawingMLChartDrawingImporter.ruleXmlIdMap.get(drawingMLChartDrawingImporter.property.id);
			if (rule.shapeIDA == drawingMLChartDrawingImporter.property.id) {
				rule.shapeIDA = drawingMLChartDrawingImporter.shape.getShapeID();
			} else if (rule.shapeIDB == drawingMLChartDrawingImporter.property.id) {
				rule.shapeIDB = drawingMLChartDrawingImporter.shape.getShapeID();
			}
		}
		
		// apply shape context
		drawingMLChartDrawingImporter.applyContextsToShape();
		// Reset after applyContextsToShape so that following property tags find no current shape.
		drawingMLChartDrawingImporter.shape = null;
	}
	
}
