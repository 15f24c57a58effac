/*
 * Marks the chart as 3D and attaches two new ChartSeries, held as floor and wall, to label slots 0
 * and 1 of series 0. Each gets an unfilled zero-width bounds record, an options record and a tick
 * record, and then the default floor and wall style. Each start replaces any pair set earlier.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartOption;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.TickRec;

import org.xml.sax.Attributes;

/**
 * TagView3DAction.
 */
class TagView3DAction extends TagAction {

    // The DrawingMLChartImporter
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     * @param drawingMLChartImporter
     *          the DrawingMLChartImporter
     */
    public TagView3DAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String qName, Attributes attributes) {
        ChartSeries floor = null;
        ChartSeries wall = null;
        
        drawingMLChartImporter.axisInformation.is3d = true;
        floor = (new ChartSeries (drawingMLChartImporter.chartDoc, (short) 0, null));
        drawingMLChartImporter.chartDoc.getSeries(0).setLabel((byte) 0, floor);
        wall = (new ChartSeries (drawingMLChartImporter.chartDoc, (short) 1, null));
        drawingMLChartImporter.chartDoc.getSeries(0).setLabel((byte) 1, wall);
        
        // Floor and wall are set up identically; only their id and slot differ.
        floor.errorBars = new BoundsRec();
        floor.extraOptions = new ChartOption((short) 3);
        floor.errorBars.filled = false;
        floor.errorBars.width = 0;
        floor.fillFormat = new TickRec((byte) 2, (byte) 0, (byte) 3);
        
        wall.errorBars = new BoundsRec();
        wall.extraOptions = new ChartOption((short) 3);
        wall.errorBars.filled = false;
        wall.errorBars.width = 0;
        wall.fillFormat = new TickRec((byte) 2, (byte) 0, (byte) 3);
        
        // The default style is applied last, so nothing later in this method overwrites it.
        drawingMLChartImporter.applyDefaultStyleToFloorAndWalls(floor);
        drawingMLChartImporter.applyDefaultStyleToFloorAndWalls(wall);
    }
}
