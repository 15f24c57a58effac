/*
 * Handles a graphic frame element inside a chart drawing, and keeps all of its state on the shared
 * DrawingMLChartDrawingImporter. start asks the importer to create a shape with initShape(201),
 * and end reads that current shape together with the importer's property record. end then either
 * registers the shape or removes it from the sheet, and clears the current shape in both cases.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.Rule.ConnectorRule;

import org.xml.sax.Attributes;

class TagChartDrawingGraphicFrameAction extends TagAction {
	
	/** drawingMLChartDrawingImporter */
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
	
	/**
	 * constructor
	 * 
	 * @param	drawingMLChartDrawingImporter			DrawingMLImporter
	 */
	public TagChartDrawingGraphicFrameAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}
	
	public void start(String localName, Attributes atts) {
		
		// create a shape
		drawingMLChartDrawingImporter.initShape(201);
	}
	
	public void end(String localName) {
		// A host-control shape whose host control is still null is removed from the sheet's
		// environment; every other shape, including shapes that are not host controls, gets its id
		// mapped, connector rules updated and contexts applied.
		if(! (drawingMLChartDrawingImporter.shape instanceof CVHostControlShape) || ((CVHostControlShape)drawingMLChartDrawingImporter.shape).getHostControl() != null) {
			
			// map the id and shape
			drawingMLChartDrawingImporter.idMap.put(drawingMLChartDrawingImporter.property.id, drawingMLChartDrawingImporter.shape.getShapeID());
			
			// check the rules
			if (drawingMLChartDrawingImporter.ruleXmlIdMap.containsKey(drawingMLChartDrawingImporter.property.id)) {
				ConnectorRule rule = drawingMLChartDrawingImporter.ruleXmlIdMap.get(drawingMLChartDrawingImporter.property.id);
				// A connector rule holds the XML id of a shape it joins; the end that matches this
				// element's id is switched to the real shape id, and A is checked first, so only A
				// changes if both ends match.
				if (rule.shapeIDA == drawingMLChartDrawingImporter.property.id) {
					rule.shapeIDA = drawingMLChartDrawingImporter.shape.getShapeID();
				} else if (rule.shapeIDB == drawingMLChartDrawingImporter.property.id) {
					rule.shapeIDB = drawingMLChartDrawingImporter.shape.getShapeID();
				}
			}
			
			// apply shape context
			drawingMLChartDrawingImporter.applyContextsToShape();
			
		} else {
			
			// remove shape
			drawingMLChartDrawingImporter.sheet.getEnvironment().removeShape(drawingMLChartDrawingImporter.shape);
			
		}
		// Reset on both branches so that tags after this frame do not act on its shape.
		drawingMLChartDrawingImporter.shape = null;
	}
	
}
