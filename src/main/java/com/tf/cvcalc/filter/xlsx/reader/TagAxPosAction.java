/*
 * Handles an axPos element, whose val begins with a position letter, for the current chart group.
 * It records in isAxisAtMaximum whether the axis sits at the bottom or left (false) or at the
 * right or top (true), choosing the column index by axis kind. For a series axis it stores the
 * same flag in its marker record's isBold instead. The letter itself is then saved in axPosition:
 * in column 1 when the group has axes in both slot 0 and slot 1, and in column 0 otherwise.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRecord;

import org.xml.sax.Attributes;

class TagAxPosAction extends TagAction {
	
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	public TagAxPosAction(DrawingMLChartImporter drawingMLChartImporter){
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

    @Override
    public void start(String name, Attributes attrs) {
        String val = attrs.getValue("val"); //$NON-NLS-1$
        // A missing or empty val is ignored; only the first character of val is used from here on.
        if (val == null || val.length() == 0) {
            return;
        }

        int ptAx;
        if (drawingMLChartImporter.getParent().equals("catAx")
        		||drawingMLChartImporter.getParent().equals("dateAx")) {
            ptAx = 1;
            if (val.charAt(0) == 'b' || val.charAt(0) == 'l') {
                drawingMLChartImporter.axisInformation.isAxisAtMaximum[drawingMLChartImporter.axisInformation.currentChartGroupIndex][ptAx] = false;
            } else if (val.charAt(0) == 'r' || val.charAt(0) == 't') {
                drawingMLChartImporter.axisInformation.isAxisAtMaximum[drawingMLChartImporter.axisInformation.currentChartGroupIndex][ptAx] = true;
            }
        } else if (drawingMLChartImporter.getParent().equals("valAx")) {
            ChartSeries3 chartSeries = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
            ChartTypeRecord chartTypeRecord = chartSeries.getItem(0).chartType;
            ptAx = 0;
            // A value axis uses column 0 unless it is placed at the top or bottom and the chart
            // type is not a bar record with flag1 set; e.g. val "b" with flag1 false writes false
            // into column 1.
            if (!(chartTypeRecord instanceof ChartTypeBarRecord && ((ChartTypeBarRecord) chartTypeRecord).isFlag1()) && (val.charAt(0) == 't' || val.charAt(0) == 'b')) {
                ptAx = 1;
            }

            if (val.charAt(0) == 'b' || val.charAt(0) == 'l') {
                drawingMLChartImporter.axisInformation.isAxisAtMaximum[drawingMLChartImporter.axisInformation.currentChartGroupIndex][ptAx] = false;
            } else if (val.charAt(0) == 'r' || val.charAt(0) == 't') {
                drawingMLChartImporter.axisInformation.isAxisAtMaximum[drawingMLChartImporter.axisInformation.currentChartGroupIndex][ptAx] = true;
            }
        } else if (drawingMLChartImporter.getParent().equals("serAx")) {
            ChartSeries3 chartSeries = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
            // The series axis is read from label slot 2 of the group, where TagAxIdAction stores
            // it.
            ChartSeries axisDoc = chartSeries.getLabel((byte) 2);
            if (val.charAt(0) == 'b' || val.charAt(0) == 'l') {
                axisDoc.markerFormat.isBold = false;
            } else if (val.charAt(0) == 'r' || val.charAt(0) == 't') {
                axisDoc.markerFormat.isBold = true;
            }
        }
		if (drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0) != null && drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 1) != null) {
			ptAx = 1;
		} else {
			ptAx = 0;
		}
		drawingMLChartImporter.axisInformation.axPosition[drawingMLChartImporter.axisInformation.currentChartGroupIndex][ptAx] = val.charAt(0);
    }
}
