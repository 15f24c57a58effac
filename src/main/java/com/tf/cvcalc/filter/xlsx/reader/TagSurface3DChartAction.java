package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRecord;

import org.xml.sax.Attributes;

/**
 * <c:surface3DChart>
 *
 */
class TagSurface3DChartAction extends TagAction {
	
	/**
	 * Each instance holds its importer, so the whole import runs through one importer's shared
	 * state.
	 */
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagSurface3DChartAction(DrawingMLChartImporter importer) {
		this.drawingMLChartImporter = importer;
	}
	
	@Override
	public void start(String parentName, Attributes attributes) {
		// set Chart Group Format
		this.drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 10, null);

		// create the surface chart format and add it to the current chart group
		ChartSeries2 chartIntf = new ChartSeries2(this.drawingMLChartImporter.chartDoc);
		// The series takes the current chartOrder, which end() advances, so each chart element
		// read by the same importer gets the next order value.
		chartIntf.formatRecord.index = this.drawingMLChartImporter.axisInformation.chartOrder;
		chartIntf.setChartType(new SurfaceRecord());
		((SurfaceRecord) chartIntf.chartType).flag1 = true;
		((SurfaceRecord) chartIntf.chartType).flag2 = true;
		chartIntf.visible = true;
		// create3DRec gets the same format index 10 given to setChartGroupFormatIndex above, and
		// its depth is left as created.
		chartIntf.formulaSource = this.drawingMLChartImporter.create3DRec((byte) 10);
		chartIntf.dataLabels = new ChartElement(this.drawingMLChartImporter.chartDoc);			
		chartIntf.dataLabels.frame = new FlagsRec();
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
