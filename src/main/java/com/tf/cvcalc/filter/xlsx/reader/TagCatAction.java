/*
 * When a cat element starts, gives the last chart series a new BlobRec built from 0x02 as its
 * fillFormat, replacing any earlier fillFormat on that series.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.rec.BlobRec;

import org.xml.sax.Attributes;

/**
 * Categories for the series
 */
class TagCatAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagCatAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String uri, Attributes attributes) {
        BlobRec stringRec = new BlobRec((byte) 0x02);
        DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).fillFormat = stringRec;
    }
}
