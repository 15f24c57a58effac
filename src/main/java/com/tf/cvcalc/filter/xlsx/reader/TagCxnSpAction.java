/*
 * Builds a connector shape in two steps. start creates the shape. end registers the shape and
 * hands the connector rule, gathered while its children were read, to the sheet's solver container
 * before the importer's contexts are applied.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule.ConnectorRule;
import com.tf.drawing.SolverContainer;

import org.xml.sax.Attributes;

class TagCxnSpAction extends TagAction {
    
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
     
    public TagCxnSpAction(DrawingMLSpreadsheetImporter adapter) {
        this.drawingMLSpreadsheetImporter = adapter;
    }

    public void end(String uri) {
        // Maps the property id to the created shape's id in idMap.
        drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id, drawingMLSpreadsheetImporter.shape.getShapeID());

        // property.rule is used without a null check, so child elements must have set it before
        // end runs.
        ConnectorRule rule = drawingMLSpreadsheetImporter.property.rule;
        rule.connectorID = drawingMLSpreadsheetImporter.shape.getShapeID();
        SolverContainer solver = drawingMLSpreadsheetImporter.sheet.getSolverContainer();
        rule.ruleID = solver.incrementRuleID();
        drawingMLSpreadsheetImporter.sheet.getSolverContainer().addRule(rule);
        // Clearing the rule keeps the next connector from reusing it.
        drawingMLSpreadsheetImporter.property.rule = null;

        drawingMLSpreadsheetImporter.applyContextsToShape();
    }

    public void start(String uri, Attributes attributes) {
        drawingMLSpreadsheetImporter.initShape(0);
    }
}
