package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.rec.DataArrayRec;

import org.xml.sax.Attributes;

class TagCustSplitAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     */
    public TagCustSplitAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public void start(String parent, Attributes attributes) {
        // inserts DataArrayRec case
        DataArrayRec d = new DataArrayRec();
        // The record is attached before the count check, so the series always gets one, even when
        // its payload stays unset.
        drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).format = d;

        int count = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).styleInfo.count + 1;
        if (count <= 1) {
            return;
        }
        // One byte per entry, where count is options.count plus one.
        d.payload = new byte[count];
        d.count = (short) count;
    }

}
