/*
 * Reads a data label position and applies it to the right label. Under dLbls it finds or creates
 * the series-wide label; under dLbl it finds or creates a single point's label. Both are tied to
 * the last series added. The val keyword is then mapped to a format index, and the label gets a
 * new frame styled with no line, fill or effect. Pivot charts are skipped entirely.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.rec.SeriesFlagRec;

import org.xml.sax.Attributes;

class TagDLblPosAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor.
     */
    public TagDLblPosAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String parent, Attributes attributes) {
        if (drawingMLChartImporter.axisInformation.isPivot)
            return;
        // bothing label settings of chart and each item located in same elements
        // so divide label object beforehand
        ChartLabel label = null;
        // A series-wide label is keyed by the last series index alone. Its second field is -1,
        // where a point label stores its point index.
        if (drawingMLChartImporter.getParent().equals("dLbls")) { // for chart
            // label
            label = drawingMLChartImporter.chartDoc.findLabelAtRow(drawingMLChartImporter.chartDoc.getCellCount() - 1);
            if (label == null) {
                label = new ChartLabel(drawingMLChartImporter.chartDoc);
                drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(label);
                label.cellRef = new SeriesFlagRec();
                label.cellRef.mode = 4;
                label.cellRef.first = (short) (drawingMLChartImporter.chartDoc.getCellCount() - 1); // this is zero based
                label.cellRef.second = -1;
                drawingMLChartImporter.chartDoc.addLabel(label);
            }
        } else if (drawingMLChartImporter.getParent().equals("dLbl")) { // for point label
            // For example, point 2 of the third series (cell count 3) gives a label with first 2
            // and second 2.
            label = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1,
                    drawingMLChartImporter.axisInformation.currentDataIdx);
            if (label == null) {
                label = new ChartLabel(drawingMLChartImporter.chartDoc);
                drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(label);
                label.cellRef = new SeriesFlagRec();
                label.cellRef.mode = 4;
                label.cellRef.first = (short) (drawingMLChartImporter.chartDoc.getCellCount() - 1); // this is zero based
                label.cellRef.second = drawingMLChartImporter.axisInformation.currentDataIdx;
                drawingMLChartImporter.chartDoc.addLabel(label);
            }
        } else {
            // an useless pos element occur
            return;
        }

        // The keywords map to these indices: outEnd 1, inEnd 2, ctr 3, inBase 4, t 5, b 6, l 7, r
        // 8, bestFit 9. A missing or unknown val keeps the label's current index.
        String value = attributes.getValue("val");
        if (value != null) {
            if (value.equals("b")) {
                label.textProperties.setFormatIndex((byte) 6);
            } else if (value.equals("bestFit")) {
                label.textProperties.setFormatIndex((byte) 9);
            } else if (value.equals("ctr")) {
                label.textProperties.setFormatIndex((byte) 3);
            } else if (value.equals("inBase")) {
                label.textProperties.setFormatIndex((byte) 4);
            } else if (value.equals("inEnd")) {
                label.textProperties.setFormatIndex((byte) 2);
            } else if (value.equals("l")) {
                label.textProperties.setFormatIndex((byte) 7);
            } else if (value.equals("outEnd")) {
                label.textProperties.setFormatIndex((byte) 1);
            } else if (value.equals("r")) {
                label.textProperties.setFormatIndex((byte) 8);
            } else if (value.equals("t")) {
                label.textProperties.setFormatIndex((byte) 5);
            }
        }
        // The frame is replaced even on a label that already existed, so any frame set on it
        // earlier is dropped.
        label.textBody = new AreaFormat(drawingMLChartImporter.chartDoc);
        drawingMLChartImporter.applyDefaultStyleNoLineNoFillNoEffectToFrame(label.textBody);
    }
}
