package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.DataPoint;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.SeriesFlagRec;
import com.tf.cvchart.doc.util.ChartFormatUtil;

import org.xml.sax.Attributes;

class TagSeparatorAction extends TagAction {

    /**
     * One buffer is reused for every separator tag, and start empties it.
     */
    private StringBuilder separator = new StringBuilder();

    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     * 
     * @param importer
     */
    public TagSeparatorAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split the text across several calls, so chunks are appended until end.
        separator.append(ch, start, length);
    }

    @Override
    public void end(String name) {
        // Pivot charts ignore separators entirely.
        if (drawingMLChartImporter.axisInformation.isPivot) {
            return;
        }

        if (drawingMLChartImporter.getParent().equals("dLbl")) { // for each point

            // Inside dLbl, the separator applies only to the current data point of the last
            // series.
            ChartFormatUtil.setSeparatorAt(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, 
                                            drawingMLChartImporter.axisInformation.currentDataIdx, separator.toString());

        } else if (drawingMLChartImporter.getParent().equals("dLbls")) {

            if (drawingMLChartImporter.getAncestor().equals("ser")) { // for each series

                // Inside a series-level dLbls, index -1 applies the separator to the whole last
                // series.
                ChartFormatUtil.setSeparatorAt(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, -1, separator.toString());

            } else if (drawingMLChartImporter.getAncestor().length() > 5 && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) { // for chart 5 is chart string length

                // This branch is for an ancestor name longer than five characters that ends in
                // "Chart". The separator is applied chart-wide: to error bar and drop line text,
                // then to every label position in both reference lists.
                ChartData doc = drawingMLChartImporter.chartDoc;
                String newSeparaotr = separator.toString();
                ChartSeries2 ser = ChartFormatUtil.getFirstChart(doc);

                DataPoint errorBar = ser.errorBars;

                DataPoint dropLineVal = ser.dropLines;

                if (errorBar != null && errorBar.line.ownerObject != null && errorBar.line.ownerObject.gridlines != null) {
                    errorBar.line.ownerObject.gridlines.setText(newSeparaotr);
                }

                if (dropLineVal != null && dropLineVal.line.ownerObject != null && dropLineVal.line.ownerObject.gridlines != null) {
                    dropLineVal.line.ownerObject.gridlines.setText(newSeparaotr);
                }

                // apply the separator to every label position found in both reference lists
                ChartLabel labels;
                SeriesFlagRec labelPos;

                int i;

                // Positions come from tertiaryLabel for numeric refs and from label.cellRef for
                // text refs. Entries without one are skipped.
                int numericCount = doc.cellRefs.numericRefs.size();
                for (i = 0; i < numericCount; i++) {
                    labelPos = doc.getSeriesAt(i).tertiaryLabel;

                    if (labelPos != null) {
                        ChartFormatUtil.setSeparatorAt(doc, labelPos.first, labelPos.second, newSeparaotr);
                    }
                }

                int textCount = doc.cellRefs.textRefs.size();
                for (i = 0; i < textCount; i++) {
                    labels = doc.getTextAt(i).label;

                    if (labels != null && labels.cellRef != null) {
                        labelPos = labels.cellRef;
                        ChartFormatUtil.setSeparatorAt(doc, labelPos.first, labelPos.second, newSeparaotr);
                    }
                }
            }
        }
    }

    @Override
    public void start(String name, Attributes attributes) {
        if (separator == null) {
            separator = new StringBuilder();
        } else {
            separator.delete(0, separator.length());
        }
    }

}
