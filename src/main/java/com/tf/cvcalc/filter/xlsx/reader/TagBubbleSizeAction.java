package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.rec.BlobRec;
import com.tf.cvchart.doc.rec.FlagsRec;

class TagBubbleSizeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagBubbleSizeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void end(String uri) {
        // This runs only when the last series has no secondary label data. That series then gets a
        // new blob of type 3 with mode 1, its formula source copied into extension, and a primary
        // group frame with colorValue 0.
        if(DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).textFormat == null
                || DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).textFormat.data == null) {
            BlobRec blob = new BlobRec((byte) 3);
            blob.mode = 1;
            DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).styleInfo.first = DRMLUtil.getChartSeriesFromEnd(
                drawingMLChartImporter.chartDoc, 1).styleInfo.end;
            DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).textFormat = blob;
            DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).primaryGroup.frame = new FlagsRec();
            DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).primaryGroup.frame.colorValue = 0;
        }
    }

}
