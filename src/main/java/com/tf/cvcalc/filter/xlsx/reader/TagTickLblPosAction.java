/*
 * Sets the tick label position of the axis that encloses the element, using the current chart
 * group. A missing or empty val is treated as nextTo. For a category or date axis set to none, the
 * first flag of every ChartTypeSingleFlagRecord or RadarAreaRecord chart type in the group is
 * cleared. The enclosing axis then picks a label record: 0 for category or date, 1 for value and 2
 * for series. Its tick record, created with defaults if absent, receives the position code.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSingleFlagRecord;

import org.xml.sax.Attributes;

/**
 * <c:tickLblPos>
 *
 */
class TagTickLblPosAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;
	
	public TagTickLblPosAction(DrawingMLChartImporter importer) {
		this.drawingMLChartImporter = importer;
	}

	@Override
	public void start(String parentName, Attributes attributes) {
		String value = attributes.getValue("val");
		if (value == null || value.length() == 0) {
			// The default keeps behaviour identical to an explicit nextTo, so it ends up as
			// labelPosition 3.
			value = "nextTo";
		}

		boolean isContainSpecialChart = false;
		ChartSeries3 chartIntf = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex);
		// The scan sets the flag but does not stop early, so one matching item anywhere in the
		// group is enough.
		for (int i = 0; i < chartIntf.items.size(); i++) {
			if (chartIntf.getItem(i).chartType instanceof ChartTypeSingleFlagRecord
					|| chartIntf.getItem(i).chartType instanceof RadarAreaRecord) {
				isContainSpecialChart = true;
			}
		}
		if (isContainSpecialChart) {
			// Flags are changed only for category or date axes with value none; other axes and
			// values leave the chart types alone.
			if (this.drawingMLChartImporter.getParent().equals("catAx") || this.drawingMLChartImporter.getParent().equals("dateAx")) {
				if (value.equals("none")) {
					for (int i = 0; i < chartIntf.items.size(); i++) {
						if (chartIntf.getItem(i).chartType instanceof ChartTypeSingleFlagRecord) {
							((ChartTypeSingleFlagRecord) chartIntf.getItem(i).chartType).setFlag1(false);
						} else if (chartIntf.getItem(i).chartType instanceof RadarAreaRecord) {
							((RadarAreaRecord) chartIntf.getItem(i).chartType).setFlag1(false);
						}
					}
				}
			}
		}

		Object obj = null;
		// Unknown parents return here, after the flag pass, which only ever acts on category or
		// date axes.
		if (this.drawingMLChartImporter.getParent().equals("catAx") || this.drawingMLChartImporter.getParent().equals("dateAx"))
			obj = chartIntf.getLabel((byte) 0);
		else if (this.drawingMLChartImporter.getParent().equals("serAx"))
			obj = chartIntf.getLabel((byte) 2);
		else if (this.drawingMLChartImporter.getParent().equals("valAx"))
			obj = chartIntf.getLabel((byte) 1);
		else
			return;

		// The default tick record is built with 2, 0 and 3, where the 3 matches the nextTo
		// position code.
		if (((ChartSeries) obj).fillFormat == null) {
			((ChartSeries) obj).fillFormat = new TickRec((byte) 2, (byte) 0, (byte) 3);
		}

		// Codes: none 0, low 1, high 2, nextTo 3. Any other text leaves the existing position
		// unchanged.
		if (value.equals("high"))
			((ChartSeries) obj).fillFormat.labelPosition = 2;
		else if (value.equals("low"))
			((ChartSeries) obj).fillFormat.labelPosition = 1;
		else if (value.equals("nextTo"))
			((ChartSeries) obj).fillFormat.labelPosition = 3;
		else if (value.equals("none"))
			((ChartSeries) obj).fillFormat.labelPosition = 0;
	}

}
