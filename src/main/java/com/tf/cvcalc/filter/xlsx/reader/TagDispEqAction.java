/*
 * Sets showEquation on the most recently added cell reference, at index frameItems.size()-1, from
 * a boolean val. When the value is true, it also appends that index to the shared
 * trendlineEquation list.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartData;

import org.xml.sax.Attributes;

class TagDispEqAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagDispEqAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String str, Attributes attributes) {
        boolean isTrue = XlsxReadUtil.isTrue(attributes.getValue("val"));
        ChartData chartDoc = this.drawingMLChartImporter.chartDoc;
        // This requires a cell reference to have been added before this element starts; with no
        // frame items the index would be -1.
        chartDoc.getCellRef(chartDoc.cellRefs.frameItems.size() - 1).legendInfo.showEquation = isTrue;
        if (isTrue) {
            // The index is recomputed here; for example, with 3 frame items, 2 is appended.
            this.drawingMLChartImporter.axisInformation.trendlineEquation.add(Integer.valueOf(this.drawingMLChartImporter.chartDoc.cellRefs.frameItems.size() - 1));
        }
    }
}
