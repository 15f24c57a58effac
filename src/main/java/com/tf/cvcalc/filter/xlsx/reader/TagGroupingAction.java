/*
 * Maps the grouping attribute of an area, line or bar chart onto flag bits of the chart type
 * record of a series in the current chart group. stacked and percentStacked set the stacking flags
 * and a chart type code for each family. Any other value clears both flags and leaves the code
 * unchanged. For bar3DChart, the first category's inverted setting also follows the grouping.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAreaRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeLineRecord;

import org.xml.sax.Attributes;

/**
 * Action of grouping.
 * 
 */
class TagGroupingAction extends TagAction {

	/** Chart Importer. */
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * Constructor.
	 * 
	 * @param drawingMLChartImporter
	 *            chart importer
	 */
	public TagGroupingAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/** {@inheritDoc} */
	@Override
	public void start(String qName, Attributes attributes) {

		String val = attributes.getValue("val");
		// A missing attribute becomes "" so the equals tests are safe; it then falls to the
		// clearing branch.
		if (val == null) {
			val = "";
		}
		ChartSeries3 series = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
		// The casts below require this series' chartType to be the record class of the parent's
		// chart family.
		ChartSeries2 cs = DRMLUtil.getChartSeriesFromEndOfList(series.items, 1, series);

		if(drawingMLChartImporter.getParent().equals("area3DChart") || drawingMLChartImporter.getParent().equals("areaChart")){
			// Area: stacked sets flag1 only, percentStacked sets flag1 and flag2, and both give
			// code 7.
			if (val.equals("stacked")) {
	        	((ChartTypeAreaRecord) cs.chartType).setFlag1(true);
				((ChartTypeAreaRecord) cs.chartType).setFlag2(false);
				cs.chartTypeCode = 7;
			}
			else if (val.equals("percentStacked")) {
				((ChartTypeAreaRecord) cs.chartType).setFlag1(true);
				((ChartTypeAreaRecord) cs.chartType).setFlag2(true);
				cs.chartTypeCode = 7;
			} else {
				((ChartTypeAreaRecord) cs.chartType).setFlag1(false);
				((ChartTypeAreaRecord) cs.chartType).setFlag2(false);
			}							
		} else if(drawingMLChartImporter.getParent().equals("line3DChart") || drawingMLChartImporter.getParent().equals("lineChart")){
			// Line uses the same flag1/flag2 pattern as area, with code 3.
			if (val.equals("stacked")) {
	        	((ChartTypeLineRecord) cs.chartType).setFlag1(true);
				((ChartTypeLineRecord) cs.chartType).setFlag2(false);
				cs.chartTypeCode = 3;				
			}
			else if (val.equals("percentStacked")) {
				((ChartTypeLineRecord) cs.chartType).setFlag1(true);
				((ChartTypeLineRecord) cs.chartType).setFlag2(true);
				cs.chartTypeCode = 3;				
			} else {
				((ChartTypeLineRecord) cs.chartType).setFlag1(false);
				((ChartTypeLineRecord) cs.chartType).setFlag2(false);
			}							
		} else if(drawingMLChartImporter.getParent().equals("barChart")){
			// Bar stacking uses flag2 and flag4: stacked sets flag2 only, percentStacked sets
			// both, code 1.
			if (val.equals("stacked")) {
				((ChartTypeBarRecord) cs.chartType).setFlag2(true);
				((ChartTypeBarRecord) cs.chartType).setFlag4(false);
				cs.chartTypeCode = 1;
			}
			else if (val.equals("percentStacked")) {
				((ChartTypeBarRecord) cs.chartType).setFlag2(true);
				((ChartTypeBarRecord) cs.chartType).setFlag4(true);
				cs.chartTypeCode = 1;
			} else {
				((ChartTypeBarRecord) cs.chartType).setFlag2(false);
				((ChartTypeBarRecord) cs.chartType).setFlag4(false);
			}							
		} else if(drawingMLChartImporter.getParent().equals("bar3DChart")) {
			// bar3DChart repeats the bar flags and sets the series group's first category inverted
			// only for clustered; every other value, including "", clears it.
			if (val.equals("stacked")) {
				series.getFirstCategory().setInverted(false);
				((ChartTypeBarRecord) cs.chartType).setFlag2(true);
				((ChartTypeBarRecord) cs.chartType).setFlag4(false);
				cs.chartTypeCode = 1;
			}
			else if (val.equals("percentStacked")) {
				series.getFirstCategory().setInverted(false);
				((ChartTypeBarRecord) cs.chartType).setFlag2(true);
				((ChartTypeBarRecord) cs.chartType).setFlag4(true);
				cs.chartTypeCode = 1;
			} else if(val.equals("clustered"))	{
				series.getFirstCategory().setInverted(true);
				((ChartTypeBarRecord) cs.chartType).setFlag2(false);
				((ChartTypeBarRecord) cs.chartType).setFlag4(false);
			} else {
				series.getFirstCategory().setInverted(false);
				((ChartTypeBarRecord) cs.chartType).setFlag2(false);
				((ChartTypeBarRecord) cs.chartType).setFlag4(false);
			}

		}
	}
}
