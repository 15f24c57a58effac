package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.Rule.ConnectorRule;

import org.xml.sax.Attributes;

/**
 * graphicFrame tag action.
 * 
 */
class TagGraphicFrameAction extends TagAction {

    /** drawing importer of spread sheet */
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    
    /**
     * constructor
     * @param drawingMLSpreadsheetImporter
     */
    public TagGraphicFrameAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter){
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }
    
    /** {@inheritDoc} */
    @Override
    public void start(String qName, Attributes attributes) {
        
        // initialize shape
        drawingMLSpreadsheetImporter.initShape(201);        
    }
    
    /** {@inheritDoc} */
    @Override 
    public void end(String qName) {
        // Set shape dimension
        drawingMLSpreadsheetImporter.setShapeDimensionToChartImporter();
        
        // Dimensions reach the chart importer before this check. A host control shape without a
        // control then skips id mapping, connector updates and applying contexts.
        boolean hostControlNull = false;
        if(drawingMLSpreadsheetImporter.shape instanceof CVHostControlShape){
        	if(((CVHostControlShape)drawingMLSpreadsheetImporter.shape).getHostControl() == null){
        		hostControlNull = true;
        	}
        }
        if(hostControlNull){
			return;
		}        
        
        
        // ID which is given when the shape is just created is now replaced by the origial shape id.
        drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id, drawingMLSpreadsheetImporter.shape.getShapeID());
        
        // Connection shape update
        if(drawingMLSpreadsheetImporter.ruleXmlIdMap.containsKey(drawingMLSpreadsheetImporter.property.id)) {
            ConnectorRule cRule = drawingMLSpreadsheetImporter.ruleXmlIdMap.get(drawingMLSpreadsheetImporter.property.id);
            // A connector holds the file's id on the end it links. Only the matching end is
            // rewritten to the new shape id; if both match, only end A changes.
            if(cRule.shapeIDA == drawingMLSpreadsheetImporter.property.id) {
                cRule.shapeIDA = drawingMLSpreadsheetImporter.shape.getShapeID();
            } else if (cRule.shapeIDB == drawingMLSpreadsheetImporter.property.id) {
                cRule.shapeIDB = drawingMLSpreadsheetImporter.shape.getShapeID();    
            }
        }
        
        // apply contexts to shape
        drawingMLSpreadsheetImporter.applyContextsToShape();
    }
}
