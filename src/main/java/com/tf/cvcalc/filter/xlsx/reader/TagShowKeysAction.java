/*
 * Stores the parsed val as the fourth flag of the secondary axis data, writing false as well as
 * true, with no pivot check.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * showKeys element
 */
class TagShowKeysAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagShowKeysAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String tag, Attributes attrs) {
        
        // val = true, false
        String showKeysAttr = attrs.getValue("val");
        
        boolean isShowKeys = XlsxReadUtil.isTrue(showKeysAttr);
        
        // The border and outline handlers write other flags of this same data object.
        drawingMLChartImporter.chartDoc.secondaryAxis.data.setFourthFlag(isShowKeys);
    }

}
