package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartElementGroup;
import com.tf.cvchart.doc.rec.CategoryAxisAutoRecord;
import com.tf.cvchart.doc.rec.ChartEntry;
import com.tf.cvchart.doc.rec.DataLabelRecord;
import com.tf.cvchart.doc.rec.GridInfo;
import com.tf.cvchart.doc.rec.TickRec;

import org.xml.sax.Attributes;

/**
 * <c:tickLblSkip>
 *
 */
class TagTickLblSkipAction extends TagAction {
	
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagTickLblSkipAction(DrawingMLChartImporter importer) {
		this.drawingMLChartImporter = importer;
	}

	@Override
	public void start(String parentName, Attributes attributes) {
		// A missing, non-numeric or out-of-range val makes parseShort throw NumberFormatException.
		// The error is logged and the element is ignored.
		short skip = 0;
		try {
			skip = Short.parseShort(attributes.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return;
		}

		// Only category and series axes take a label skip. Date and value axes are ignored.
		ChartSeries label = null;
		if (this.drawingMLChartImporter.getParent().equals("catAx"))
			label = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0);
		else if (this.drawingMLChartImporter.getParent().equals("serAx"))
			label = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2);
		else {
			return;
		}

		if (label.fillFormat == null) {
			label.fillFormat = new TickRec((byte) 2, (byte) 0, (byte) 3);
		}

		label.markerFormat.cols = skip;

		// Any skip other than 1, including 0, needs a child group. It is built only once, and an
		// existing group is kept.
		if (skip != 1 && label.childGroup == null) {
			ChartElementGroup cg = new ChartElementGroup(this.drawingMLChartImporter.chartDoc);
			cg.plotInfo = new DataLabelRecord();
			cg.addEntry(new ChartEntry());
			cg.addEntry(new ChartEntry());
			cg.addEntry(new ChartEntry());
			cg.legendInfo = new CategoryAxisAutoRecord();
			cg.gridInfo = new GridInfo();
			
			cg.getEntry(0).code = 13;
			cg.getEntry(2).code = 4;

			cg.legendInfo.size = 100;
			cg.legendInfo.mode = 2;
			cg.legendInfo.offset = -31976;
			
			cg.gridInfo.gridType = 4;

			label.childGroup = cg;
		}
	}

}
