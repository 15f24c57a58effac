/*
 * Copies the element's val into the first flag of the secondary axis data. Any value that
 * XlsxReadUtil.isTrue rejects is stored as false.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * showHorzBorder element
 */
class TagShowHorzBorderAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagShowHorzBorderAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String tag, Attributes attrs) {
        
        // val = true, false
        String showHorzBorderAttr = attrs.getValue("val");
        
        boolean isShowHorzBorder = XlsxReadUtil.isTrue(showHorzBorderAttr);
        
        // No pivot check is made, and false is written too.
        drawingMLChartImporter.chartDoc.secondaryAxis.data.setFirstFlag(isShowHorzBorder);
    }

}
