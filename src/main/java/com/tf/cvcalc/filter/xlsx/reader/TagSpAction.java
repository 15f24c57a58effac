/*
 * Handles a shape element. On start it creates a new shape through initShape and copies the
 * fLocksText attribute when present. On end it records which drawing shape ID the shape's XML id
 * became, then rewrites whichever end, A or B, of a connector rule collected under that XML id
 * points at the id. Shape contexts are applied only after this mapping.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.IShape;
import com.tf.drawing.Rule.ConnectorRule;

import org.xml.sax.Attributes;

class TagSpAction extends TagAction {
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	public TagSpAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	public void end(String name) {
		/*
		 * id mapping for connector shape
		 */
		drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id, drawingMLSpreadsheetImporter.shape.getShapeID());
		if (drawingMLSpreadsheetImporter.ruleXmlIdMap.containsKey(drawingMLSpreadsheetImporter.property.id)) {
			// connector shape id mapping
			ConnectorRule connRule = drawingMLSpreadsheetImporter.ruleXmlIdMap.get(drawingMLSpreadsheetImporter.property.id);
			long idA = connRule.shapeIDA;
			// Only one end is rewritten per rule; if both ends carry the same id, end A is the one
			// changed.
			if (idA == drawingMLSpreadsheetImporter.property.id) {
				connRule.shapeIDA = drawingMLSpreadsheetImporter.shape.getShapeID();
			} else if (connRule.shapeIDB == drawingMLSpreadsheetImporter.property.id) {
				connRule.shapeIDB = drawingMLSpreadsheetImporter.shape.getShapeID();
			} // end if
		}
		drawingMLSpreadsheetImporter.applyContextsToShape();
	}

	public void start(String name, Attributes atts) {
		drawingMLSpreadsheetImporter.initShape(0);

		if (atts.getValue("fLocksText") != null) {
			boolean dFLocksText = drawingMLSpreadsheetImporter.convertXMLSchemaBooleanToBoolean(atts.getValue("fLocksText"));
			drawingMLSpreadsheetImporter.shape.setBooleanProperty(IShape.LOCKS_TEXT, dFLocksText);
		} // end if
	}
}
