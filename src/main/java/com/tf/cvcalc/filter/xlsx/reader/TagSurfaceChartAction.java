package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRecord;

import org.xml.sax.Attributes;

/**
 * <c:surfaceChart>
 *
 */
class TagSurfaceChartAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagSurfaceChartAction(DrawingMLChartImporter importer) {
		this.drawingMLChartImporter = importer;
	}
	
	@Override
	public void start(String parentName, Attributes attributes) {
		// set Chart Group Format
		this.drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 10, null);

		// create the surface chart format and add it to the current chart group
		ChartSeries2 chartIntf = new ChartSeries2(this.drawingMLChartImporter.chartDoc);
		// The series takes the current chartOrder, which end() advances, so consecutive chart
		// elements get consecutive order values.
		chartIntf.formatRecord.index = this.drawingMLChartImporter.axisInformation.chartOrder;
		chartIntf.setChartType(new SurfaceRecord());
		((SurfaceRecord) chartIntf.chartType).flag1 = true;
		((SurfaceRecord) chartIntf.chartType).flag2 = true;
		chartIntf.formulaSource = this.drawingMLChartImporter.create3DRec((byte) 10);
		// Depth 100 replaces the value from create3DRec; this is the only setting that differs
		// from the 3D surface handler.
		chartIntf.formulaSource.depth = 100;
		chartIntf.visible = true;
		chartIntf.dataLabels = new ChartElement(this.drawingMLChartImporter.chartDoc);			
		chartIntf.dataLabels.frame = new FlagsRec();
		// The series goes into the group at currentChartGroupIndex, so that index must be set
		// before this element starts.
		this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).addItem(chartIntf);
	}
	
	@Override
	public void end(String parentName) {
		// chartOrder is advanced only after the element's children are read.
		this.drawingMLChartImporter.axisInformation.chartOrder += 1;
		this.drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
		this.drawingMLChartImporter.adjustVisibleEntireDataLabel();
	}

}
