package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * showOutline element
 */
class TagShowOutlineAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagShowOutlineAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String tag, Attributes attrs) {
        
        // val = true, false
        String showOutlineAttr = attrs.getValue("val");
        
        // There is no pivot check. False is written as readily as true.
        boolean isShowOutline = XlsxReadUtil.isTrue(showOutlineAttr);
        
        // Kept on secondaryAxis properties, so a later showOutline replaces this value.
        drawingMLChartImporter.chartDoc.secondaryAxis.data.setThirdFlag(isShowOutline);
    }

}
