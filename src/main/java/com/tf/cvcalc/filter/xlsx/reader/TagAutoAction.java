package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagAutoAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagAutoAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public void start(String name, Attributes attr) {
        boolean flag = XlsxReadUtil.isTrue(attr.getValue("val"));
        
        // Only a dateAx parent applies the flag, to axis 0 of the current chart group. Any other
        // parent ignores it.
        String parent = drawingMLChartImporter.getParent();
        if (parent.equals("dateAx")) {
            drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).format.auto = flag;
        }
    }

}
