package com.tf.show.filter.xml.importer;

import com.tf.drawing.Rule.ConnectorRule;
import com.tf.drawing.SolverContainer;

import org.xml.sax.Attributes;

/**
 * This class handles the group shape.<br>
 */
final class ConnectorShapeHandler extends BaseHandler {

    public ConnectorShapeHandler(PptxSlideReader reader) {
        // Binds both the shape tree and nested groups.
        super(reader, new String[] { "grpSp", "spTree" });
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        this.context.addShapeAt(1);
    }

    @Override
    public final void endElement(String name) {
        final PptxSlideReader context = this.context;

        // Diagram styles are applied before the connector rule is built and before the reset
        // below.
        context.applyDiagramStyles();

        final ShapeImportState shapeContext = context.shapeContext;
        SolverContainer solverContainer = context.currentSlide.getSolverContainer();

        final ConnectorRule connectorRule = new ConnectorRule(0);

        // set connector ID
        connectorRule.connectorID = shapeContext.shape.getShapeID();
        // set shape and connection site A ID
        int shapeIDA = shapeContext.startShapeId;
        int connectionSiteIDA = shapeContext.startSiteIndex;
        connectorRule.shapeIDA = shapeIDA;
        connectorRule.connectionSiteIDA = connectionSiteIDA;
        // set shape and connection site B ID
        int shapeIDB = shapeContext.endShapeId;
        int connectionSiteIDB = shapeContext.endSiteIndex;
        connectorRule.shapeIDB = shapeIDB;
        connectorRule.connectionSiteIDB = connectionSiteIDB;

        // add rule: the container notifies its listeners once the rule is in
        connectorRule.ruleID = solverContainer.incrementRuleID();
        solverContainer.addRule(connectorRule);

        // Runs last, because shapeContext is read above.
        context.resetState();
    }
}
