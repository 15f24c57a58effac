package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.TextBlock;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSingleFlagRecord;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRecord;
import com.tf.cvchart.doc.util.ChartFormatUtil;

import org.xml.sax.Attributes;

class TagDeleteAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor.
     */
    public TagDeleteAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String parent, Attributes attributes) {
        // When isPivot is set, delete elements are ignored.
        if (drawingMLChartImporter.axisInformation.isPivot)
            return;
        String val = attributes.getValue("val");
        boolean deleteFlag = XlsxReadUtil.isTrue(val);

        // Only a true val hides anything. A false val changes nothing.
        if (deleteFlag) {
            ChartSeries3 axis = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
            if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")) {
                boolean add = true;
                // Scans the whole group for chart types that carry their own axis label flag.
                for (int i = 0; i < axis.items.size(); i++) {
                    if (axis.getItem(i).chartType instanceof ChartTypeSingleFlagRecord) {
                        add = false;
                        continue;
                    }
                    if (axis.getItem(i).chartType instanceof RadarAreaRecord) {
                        add = false;
                        continue;
                    }
                }
                // these chart types keep the axis label flag in their own record
                if (!add) {
                    for (int i = 0; i < axis.items.size(); i++) {
                        if (axis.getItem(i).chartType instanceof ChartTypeSingleFlagRecord) {
                            ((ChartTypeSingleFlagRecord) axis.getItem(i).chartType).setShowAxisLabels(false);

                        } else if (axis.getItem(i).chartType instanceof RadarAreaRecord) {
                            ((RadarAreaRecord) axis.getItem(i).chartType).setShowAxisLabels(false);

                        }
                    }
                    // Returning here leaves label 0 visible and its tick marks unchanged for the
                    // other types in the group.
                    return;
                }
                ChartSeries cat = axis.getLabel((byte) 0);
                cat.primaryOptions.reset(true);
                cat.fillFormat.majorType = 0;
                cat.fillFormat.minorType = 0;
            } else if (drawingMLChartImporter.getParent().equals("valAx")) {
                // valAx uses label 1, just as catAx uses 0 and serAx uses 2. Hiding an axis also
                // clears both of its tick marks.
                axis.getLabel((byte) 1).primaryOptions.reset(true);
                axis.getLabel((byte) 1).fillFormat.majorType = 0;
                axis.getLabel((byte) 1).fillFormat.minorType = 0;
            } else if (drawingMLChartImporter.getParent().equals("serAx")) {
                axis.getLabel((byte) 2).primaryOptions.reset(true);
                axis.getLabel((byte) 2).fillFormat.majorType = 0;
                axis.getLabel((byte) 2).fillFormat.minorType = 0;
            } else if (drawingMLChartImporter.getParent().equals("legendEntry")) {
                // delete legend entry
                if (drawingMLChartImporter.axisInformation.currentIdx < 0) {
                    // A negative currentIdx means the entry has no usable index, so nothing is
                    // removed.
                    return;
                }
                ChartGroup seriesDoc = drawingMLChartImporter.getSeriesDocForLegendEntry();
                if (seriesDoc != null) {
                    // The deletion is recorded as an empty item with flag bit 0x1 set, added to
                    // the group found for the entry. If no group is found, nothing is recorded.
                    TextBlock txt = ChartFormatUtil.createEmptyItem(drawingMLChartImporter.chartDoc, -1);
                    txt.properties.flags = ChartMath.setFlag(txt.properties.flags, (short) 0x1, true);
                    seriesDoc.addOverlay(txt);
                }
            }
        }
    }
}
