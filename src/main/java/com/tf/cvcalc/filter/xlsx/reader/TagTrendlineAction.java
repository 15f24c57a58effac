package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.AxisInfo;
import com.tf.cvchart.doc.rec.LegendInfo;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.util.ChartFormatUtil;

import org.xml.sax.Attributes;

/**
 * <c:trendline>
 *
 */
class TagTrendlineAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagTrendlineAction(DrawingMLChartImporter importer) {
		this.drawingMLChartImporter = importer;
	}

	@Override
	public void start(String parentName, Attributes attributes) {
		ChartData chartDoc = this.drawingMLChartImporter.chartDoc;
		// The cell count is read before the group is added and becomes its groupIndex.
		int groupCount = chartDoc.getCellCount();
		ChartGroup group = new ChartGroup(chartDoc);

		AxisInfo ai = new AxisInfo();
		LegendInfo legendInfo = new LegendInfo();

		// Layout type 0 is the same value TagTrendlineTypeAction uses for linear or a missing
		// type.
		ChartFormatUtil.setLegendType(legendInfo, (byte) 0);
		ai.groupIndex = (short) groupCount;

		// The label index is the current cell index count.
		group.primaryGroup = ChartFormatUtil.newLabelAt(chartDoc, (short) chartDoc.getCellIndexCount(), (short) -1);
		group.axisInformation = ai;
		group.legendInfo = legendInfo;
		group.styleInfo.first = 1;
		group.fillFormat.first = 1;
		group.primaryGroup.title = new LineFormatRec();
		
		this.drawingMLChartImporter.applyDefaultStyleToOtherLines(group.primaryGroup.title);

		this.drawingMLChartImporter.chartDoc.addGroup(group);
	}

}
