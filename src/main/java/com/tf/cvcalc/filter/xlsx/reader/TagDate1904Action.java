/*
 * Reads a boolean val attribute through XlsxReadUtil.isTrue and stores the result in
 * chartDoc.initialized, overwriting any earlier value.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagDate1904Action extends TagAction {
    
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     */
    public TagDate1904Action(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public void start(String parent, Attributes attributes) {
        String value = attributes.getValue("val");
        boolean flag = XlsxReadUtil.isTrue(value);

        drawingMLChartImporter.chartDoc.initialized = flag;
    }
}
