/*
 * Handles a barDir element by creating the bar chart-type item for the current chart group. It
 * sets the group format index from the direction and builds a ChartSeries2 with a
 * ChartTypeBarRecord of gap width 150 and an empty data-label element. It adds 3-D formatting when
 * the parent is bar3DChart, then appends the item to the group. The bar record's flag1 then
 * records the direction: false for "col", and true for "bar", which also sets isBarDirectionX.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRecord;

import org.xml.sax.Attributes;

class TagBarDirAction extends TagAction {
	
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	public TagBarDirAction(DrawingMLChartImporter drawingMLChartImporter){
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

    @Override
    public void start(String name, Attributes attrs) {
        String val = attrs.getValue("val"); //$NON-NLS-1$
        // A missing or empty val defaults to column direction.
        if (val == null || val.length() == 0) {
            val = "col"; //$NON-NLS-1$
        }
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte)0, val);
        ChartSeries2 series = new ChartSeries2(drawingMLChartImporter.chartDoc);
        // The item's format index is the current chartOrder, which the end methods of the bar
        // chart handlers advance afterwards.
        series.formatRecord.index = drawingMLChartImporter.axisInformation.chartOrder;
        ChartTypeBarRecord chart_Bar = new ChartTypeBarRecord();
        series.setChartType(chart_Bar);
        if (drawingMLChartImporter.getParent().equals("bar3DChart")) {
            series.visible = true;
            series.formulaSource = drawingMLChartImporter.create3DRec((byte)0);
        }
        series.chartTypeCode = 0; 
        series.dataLabels = new ChartElement(drawingMLChartImporter.chartDoc);
        series.dataLabels.frame = new FlagsRec();
        ((ChartTypeBarRecord) series.chartType).gapWidth = 150;
        drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addItem(series);
        ChartSeries3 group = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // The last item of the group is the one just added, so this reads back its bar record.
        ChartTypeRecord chartType = group.getItem(group.items.size() - 1).chartType;
        if (!(chartType instanceof ChartTypeBarRecord)) {
            return;
        }
        if (val.equals("col")) {
            ((ChartTypeBarRecord) chartType).setFlag1(false);
        } else if (val.equals("bar")) {
            ((ChartTypeBarRecord) chartType).setFlag1(true);
            drawingMLChartImporter.axisInformation.isBarDirectionX = true;
        }
    }

}
