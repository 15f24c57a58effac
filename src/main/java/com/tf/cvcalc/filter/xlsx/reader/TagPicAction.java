/*
 * Handles pic elements in a drawing. start creates a shape through initShape(75). end maps the
 * property's xml id to the new shape id, rewrites a connector rule that still holds that xml id,
 * and applies the collected contexts to the shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;

import org.xml.sax.Attributes;

class TagPicAction
	extends TagAction
{
	@Override
	public void end(String nsName)
	{
		// map the xml id to the shape id and update connector rules that refer to it
		drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id, drawingMLSpreadsheetImporter.shape.getShapeID());
		// A rule registered under this xml id holds it on end A or end B. That end is replaced
		// with the real shape id, and A is checked first, so only one end changes per call.
		if(drawingMLSpreadsheetImporter.ruleXmlIdMap.containsKey(drawingMLSpreadsheetImporter.property.id)){
			Rule.ConnectorRule rule = drawingMLSpreadsheetImporter.ruleXmlIdMap.get(drawingMLSpreadsheetImporter.property.id);
			if(rule.shapeIDA == drawingMLSpreadsheetImporter.property.id){
				rule.shapeIDA = drawingMLSpreadsheetImporter.shape.getShapeID();
			}
			else if(rule.shapeIDB == drawingMLSpreadsheetImporter.property.id){
				rule.shapeIDB = drawingMLSpreadsheetImporter.shape.getShapeID();
			}
			
		}
		// The contexts are applied last, after the id mapping and the rule update.
		drawingMLSpreadsheetImporter.applyContextsToShape();
	}	
	
	@Override
	public void start(String nsName, Attributes atts)
	{
		drawingMLSpreadsheetImporter.initShape(75);
	}
	
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
	
	/**
	  * Constructs a TagPicAction
	  * @param drawingMLSpreadsheetImporter
	  */
	public TagPicAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter)
	{
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}
}
