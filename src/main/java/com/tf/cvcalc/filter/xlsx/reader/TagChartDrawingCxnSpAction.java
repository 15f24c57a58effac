/*
 * Builds a connector shape in a chart drawing. Start creates the shape with initShape(0). End maps
 * the parsed property id to the new shape id, then registers the property's connector rule with
 * the sheet's solver container. Finally it applies the collected contexts and clears the current
 * shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule.ConnectorRule;
import com.tf.drawing.SolverContainer;

import org.xml.sax.Attributes;

/**
 * cxnSp (connector shape) of a chart drawing.
 */
class TagChartDrawingCxnSpAction extends TagAction {
	public TagChartDrawingCxnSpAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}

	@Override
	public void end(String uri) {
		this.drawingMLChartDrawingImporter.idMap.put(this.drawingMLChartDrawingImporter.property.id, this.drawingMLChartDrawingImporter.shape.getShapeID());
		// making a connector rule for chart drawing
		ConnectorRule rule = this.drawingMLChartDrawingImporter.property.rule;
		rule.connectorID = this.drawingMLChartDrawingImporter.shape.getShapeID();
		SolverContainer sc = drawingMLChartDrawingImporter.sheet.getSolverContainer();
		// The rule gets a fresh id from incrementRuleID before addRule. property.rule is then set
		// to null so the next connector does not reuse this rule.
		rule.ruleID = sc.incrementRuleID();
		drawingMLChartDrawingImporter.sheet.getSolverContainer().addRule(rule);
		this.drawingMLChartDrawingImporter.property.rule = null;

		// applyContextsToShape runs while shape still refers to this connector, and the shape is
		// cleared only afterwards.
		this.drawingMLChartDrawingImporter.applyContextsToShape();

		this.drawingMLChartDrawingImporter.shape = null;
	}

	@Override
	public void start(String uri, Attributes attributes) {
		this.drawingMLChartDrawingImporter.initShape(0);
	}

	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
}
