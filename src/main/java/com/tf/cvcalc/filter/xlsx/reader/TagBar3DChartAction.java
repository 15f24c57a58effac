package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartOption;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.ExtraRecord;
import com.tf.cvchart.doc.rec.MarkerRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;

import org.xml.sax.Attributes;

/**
 * All work happens when bar3DChart closes, after its children have built the series.
 */
class TagBar3DChartAction extends TagAction {
	
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	public TagBar3DChartAction(DrawingMLChartImporter drawingMLChartImporter){
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
    @Override
    public void start(String name,Attributes attrs) {
    }

    @Override
    public void end(String name) {
		// Uses the chart order before the increment below, i.e. the series barDir tagged for this
		// chart.
		ChartSeries2 xAxisData = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder);
        ExtraRecord ext = xAxisData.dataLabels.flags;
        // Creates the flags record if absent, so its left and top can be read below.
        if (ext == null) {
    		ext = new ExtraRecord();
    		xAxisData.dataLabels.flags = ext;
        }

        /*
         * copy the bounds to every entry whose id matches the last entry's
         */
        for(int i = 0; i < drawingMLChartImporter.chartDoc.getCellCount(); i++) {
            if(drawingMLChartImporter.chartDoc.getCellAt(i).xAxisLabels.id ==
            	drawingMLChartImporter.chartDoc.getCellAt(drawingMLChartImporter.chartDoc.getCellCount() - 1).xAxisLabels.id) {
            	drawingMLChartImporter.chartDoc.getCellAt(i).xAxis.bounds.left = ext.left;
            	drawingMLChartImporter.chartDoc.getCellAt(i).xAxis.bounds.top = ext.top;
            }
        }
        
        // Bit 1 of the 3D record set up by barDir marks percent stacking.
        boolean isPercentStacked = ChartMath.isBitSet(xAxisData.formulaSource.flags, (short)0x2, 1);
        // A series axis is added only when none exists in slot 2, the chart is not percent-stacked
        // and neither bar flag is set. It receives 3D tick and option defaults.
        if (!isPercentStacked && !((ChartTypeBarRecord)xAxisData.chartType).isFlag4() && !((ChartTypeBarRecord)xAxisData.chartType).isFlag2() &&
                drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2) == null) {
                ChartSeries xAxisDataOLA = new ChartSeries(drawingMLChartImporter.chartDoc, (short) 0x2, new MarkerRec(), null);
            	drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLabel((byte) 2,
                    xAxisDataOLA);
            	TickRec tickRec = xAxisDataOLA.fillFormat;
                tickRec.backMode = (byte) 0x1;
                tickRec.labelPosition = (byte) 0x3;
                tickRec.majorType = (byte) 0x2;
                tickRec.minorType = (byte) 0x0;
                xAxisDataOLA.extraOptions = new ChartOption((short) 0x3);
                xAxisDataOLA.errorBars = new BoundsRec();
                drawingMLChartImporter.applyDefaultStyleToFloorAndWalls(xAxisDataOLA);
            }
            // Advancing the order after the lookup makes the next chart element find its own
            // series.
            drawingMLChartImporter.axisInformation.chartOrder++;
            drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
			drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }

}
