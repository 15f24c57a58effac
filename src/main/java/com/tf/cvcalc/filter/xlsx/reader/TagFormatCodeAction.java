package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.cvchart.doc.rec.BlobRec;
import com.tf.spreadsheet.doc.format.FormatException;
import com.tf.spreadsheet.doc.format.FormatEntry;

import org.xml.sax.Attributes;

/**
 * formatCode action.
 * 
 */
class TagFormatCodeAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * Reused across formatCode tags. start creates or empties it, so characters and end rely on a
	 * start having run first.
	 */
	private StringBuilder formatString;

	/**
	 * constructor
	 * 
	 * @param drawingMLChartImporter
	 *            chart imporetr
	 */
	public TagFormatCodeAction(DrawingMLChartImporter drawingMLChartImporter) {
	    this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/** {@inheritDoc} */
	@Override
	public void characters(char[] chars, int offset, int length) {

		// SAX may deliver the text of one tag in several chunks, so each chunk is appended, not
		// assigned.
		formatString.append(chars, offset, length);
	}

	/** {@inheritDoc} */
	@Override
	public void end(String qName) {

		String fm = formatString.toString();
		// Any code containing "mm", such as "yyyy-mm-dd", counts as a date or time label.
		boolean isDateTimeLabel = (fm.indexOf("mm") >= 0);
		
		BlobRec tempRec = null;
		// The trace entry checked here picks the target record: cat or xVal select the category
		// source, val or yVal the value source.
		if (drawingMLChartImporter.trace.size() > 4 && (DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 4).equals("cat") || DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 4).equals("xVal"))) {
			tempRec = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).fillFormat; 
			
			if(isDateTimeLabel) {
				DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).formatFlags.category = 0;
			}
		}
		else if(drawingMLChartImporter.trace.size() > 4 && (DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 4).equals("val") || DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 4).equals("yVal"))) {
			tempRec = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).shadowFormat;
			
			if(isDateTimeLabel) {
				DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).formatFlags.value = 0;
			}
		}
		else if (drawingMLChartImporter.trace.size() > 3 && drawingMLChartImporter.getParent().equals("numLit") && (drawingMLChartImporter.getAncestor().equals("val") || drawingMLChartImporter.getAncestor().equals("yVal"))) {
			tempRec = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).shadowFormat;
			
			if(isDateTimeLabel) {
				DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).formatFlags.value = 0;
			}
		} else {
			// Any other placement has no record to receive the format, so nothing is added to the
			// format table.
			return;
		}

		FormatEntry formatEntry = new FormatEntry();

		// A parse failure is only logged; the entry is still added to the format table below.
		try {
			formatEntry.setContents(fm, drawingMLChartImporter.sheet.getBook().formatCodeParser.parse(fm));
		} catch (FormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
		short formatIndex = drawingMLChartImporter.sheet.getBook().formatTable.addFormat(formatEntry);
		
		// The series record and the axis information take the same table index.
		tempRec.extent = formatIndex;
		drawingMLChartImporter.axisInformation.formatIndex = formatIndex;
	}

	/** {@inheritDoc} */
	@Override
	public void start(String qName, Attributes attributes) {

		if (formatString == null) {
			formatString = new StringBuilder();
		} else {
			formatString.delete(0, formatString.length());
		}
	}
}
