/*
 * Handles a numeric cache for the series read last, but only when the importer reports that
 * another module is supported and haveNoXLSX holds. On start, the ancestor element picks the
 * series' value or category data reference, which is set to mode 1 and has its data cleared. On
 * end, the series' cached counts are capped at the highest index plus one, taken from the value,
 * category or bubble maps the importer has filled by then.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.rec.BlobRec;
import com.tf.cvchart.doc.rec.ChartCacheRecord;

import java.util.Set;

import org.xml.sax.Attributes;

class TagNumCacheAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagNumCacheAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * Returns the largest key plus one, so keys {0, 3, 1} give 4. Because index starts at 0, a set
	 * with only negative keys gives 1.
	 */
	private short getKeyCount(Set<Short> indexSet) {
		int index = 0;

		for (Short keyInt : indexSet) {
			if (index < keyInt.shortValue()) {
				index = keyInt.shortValue();
			}
		}

		index++;
		return (short) index;
	}

	@Override
	public void start(String localName, Attributes attributes) {
		if (!this.drawingMLChartImporter.isAnotherModuleSupported() || !this.drawingMLChartImporter.haveNoXLSX()) {
			return;
		}

		BlobRec dataRef = null;

		// The ancestors val and yVal select shadowFormat, and cat and xVal select fillFormat. Any
		// other ancestor leaves dataRef null, and nothing changes.
		if ((this.drawingMLChartImporter.getAncestor().equals("val")) || (this.drawingMLChartImporter.getAncestor().equals("yVal"))) {
			dataRef = DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).shadowFormat;
		} else if ((this.drawingMLChartImporter.getAncestor().equals("cat")) || (this.drawingMLChartImporter.getAncestor().equals("xVal"))) {
			dataRef = DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).fillFormat;
		}

		if (dataRef != null) {
			dataRef.mode = 1;
			dataRef.setData(null);
		}
	}

	@Override
	public void end(String localName) {
		if (!this.drawingMLChartImporter.isAnotherModuleSupported() || !this.drawingMLChartImporter.haveNoXLSX()) {
			return;
		}

		int lastIndex = 0;
		String ancestor = this.drawingMLChartImporter.getAncestor();
		ChartCacheRecord chartSeries = DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).styleInfo;
		// Counts are only lowered, never raised. A stored value count of 10 with keys up to 5
		// becomes 6, while a count of 4 stays 4. An empty map skips its branch.
		if (((ancestor.equals("val")) || (ancestor.equals("yVal"))) && (!this.drawingMLChartImporter.chartDataValue.isEmpty())) {
			lastIndex = getKeyCount(this.drawingMLChartImporter.chartDataValue.keySet());

			if (chartSeries.valueCount > lastIndex)
				chartSeries.valueCount = (short) lastIndex;
		} else if (((ancestor.equals("cat")) || (ancestor.equals("xVal"))) && (!this.drawingMLChartImporter.chartDataCategory.isEmpty())) {
			lastIndex = getKeyCount(this.drawingMLChartImporter.chartDataCategory.keySet());

			if (chartSeries.count > lastIndex)
				chartSeries.count = (short) lastIndex;
		} else if ((ancestor.equals("bubbleSize")) && (!this.drawingMLChartImporter.chartDataBubble.isEmpty())) {
			// For bubbleSize the bubble count is capped by the same rule, using the bubble data
			// keys.
			lastIndex = getKeyCount(this.drawingMLChartImporter.chartDataBubble.keySet());

			if (chartSeries.bubbleCount > lastIndex)
				chartSeries.bubbleCount = (short) lastIndex;
		}
	}
}
