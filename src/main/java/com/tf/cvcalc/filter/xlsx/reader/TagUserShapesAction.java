/*
 * Links a chart to its user shapes drawing part: the relationship id names the part, whose
 * importer is set up with the chart document, the host shape's drawing container, the chart theme
 * and the chart size, then added to childImporters. Nothing happens unless both an id and a host
 * control shape are present, and a part that cannot be found is only logged.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.ChartDrawing;

import org.xml.sax.Attributes;

/**
 * TagUserShapesAction.
 */
class TagUserShapesAction extends TagAction {
    
    // The DrawingMLChartImporter
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     */
    public TagUserShapesAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String qName, Attributes attributes) {
        try {
            String r_id = attributes.getValue("r:id");
            if (r_id != null && drawingMLChartImporter.hostControlShape != null) {
                // getPartImporter resolves the part by relationship id, and its result is used as
                // a chart drawing importer.
                DrawingMLChartDrawingImporter drawingMLChartDrawingImporter = (DrawingMLChartDrawingImporter)
                        drawingMLChartImporter.getPartImporter(null, r_id, drawingMLChartImporter.sheet);
                drawingMLChartDrawingImporter.setChartDoc(drawingMLChartImporter.chartDoc);

                // The host shape gets a new ChartDrawing container when it has none, so the
                // drawing importer always has a target.
                if (drawingMLChartImporter.hostControlShape.getChartControl() == null) {
                    ChartDrawing container = new ChartDrawing(drawingMLChartImporter.sheet.getBook(), 1);
                    drawingMLChartImporter.hostControlShape.setChartControl(container);
                }
                // chartDoc.titles takes the same container only if unset, so an existing value is
                // kept.
                if (drawingMLChartImporter.chartDoc.titles == null) {
                    drawingMLChartImporter.chartDoc.titles = drawingMLChartImporter.hostControlShape.getChartControl();
                }
                drawingMLChartDrawingImporter.setDrawingContainer(drawingMLChartImporter.hostControlShape.getChartControl());
                drawingMLChartDrawingImporter.theme = drawingMLChartImporter.chartDoc.getDrawingFormat();

                drawingMLChartDrawingImporter.setChartHeight(drawingMLChartImporter.chartHeight);
                drawingMLChartDrawingImporter.setChartWidth(drawingMLChartImporter.chartWidth);
                drawingMLChartImporter.childImporters.add(drawingMLChartDrawingImporter);
            }

        } catch (PartNotFoundException e) {
            // A missing part drops only the user shapes; the rest of the chart import goes on.
            TFLog.trace(Category.CALC, e.getMessage(), e);
        }
    }
}
