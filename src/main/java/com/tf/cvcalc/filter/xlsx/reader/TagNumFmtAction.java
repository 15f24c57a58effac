/*
 * Handles the start of a numFmt element while a chart is imported: it reads formatCode, registers
 * it in the workbook's format table, and stores the resulting short index on the axis or
 * data-label records that enclose the element. Nothing happens inside a pivot chart or when
 * formatCode is absent. Under an axis parent, the index goes to the axis style of one label of the
 * current chart group. Under dLbls within ser, it goes to the label at the last text-item index
 * and to sibling labels that have no format yet. All state is read from the shared importer, so
 * the enclosing series, axis and chart type must already be set up there.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.AxisStyle;
import com.tf.cvchart.doc.rec.BlobRec;
import com.tf.cvchart.doc.rec.SeriesFlagRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAreaRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeLineRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRecord;
import com.tf.spreadsheet.doc.format.FormatException;
import com.tf.spreadsheet.doc.format.FormatEntry;

import org.xml.sax.Attributes;

/**
 * Import tag  "numFmt"
 * 
 */
class TagNumFmtAction
	extends TagAction
{
	@Override
	public void start(String nsName, Attributes atts)
	{					
		if(drawingMLChartImporter.axisInformation.isPivot == true)
		{
			return;
		}
		else
		{
			String formatCode = atts.getValue("formatCode");

			if(formatCode == null)
			{
				return;
			}
			else
			{			
				FormatEntry fe = new FormatEntry();

				// A FormatException is only logged; the code string is still registered below, so
				// the index is stored even when compilation fails.
				try 
				{					
					fe.setContents(formatCode, drawingMLChartImporter.sheet.getBook().defaultFormat.compileOrEmpty(formatCode));
				}
				catch (FormatException e) 
				{
					TFLog.trace(Category.CALC, e.getMessage(), e);
				}
				
				// Every branch below stores this index, never the code string itself.
				short formatIndex = drawingMLChartImporter.sheet.getBook().alignments.findOrAddEntry(formatCode);
				
				if(drawingMLChartImporter.getParent().equals("catAx") ||
						drawingMLChartImporter.getParent().equals("dateAx") ||
						drawingMLChartImporter.getParent().equals("valAx") ||
						drawingMLChartImporter.getParent().equals("serAx"))
				{	
					ChartSeries3 chartGroup = 
						drawingMLChartImporter.chartDoc.getSeries(
								drawingMLChartImporter.axisInformation.currentChartGroupIndex);
					ChartTypeRecord chartTypeRecord = chartGroup.getItem(
							drawingMLChartImporter.axisInformation.currentChartFormatIndex).chartType;
					
					// When the current chart type is a bar record with isFlag4 set, or an area or
					// line record with isFlag2 set, the axis format is skipped entirely.
					if(((chartTypeRecord instanceof ChartTypeBarRecord &&
							((ChartTypeBarRecord)chartTypeRecord).isFlag4()) ||
							
							(chartTypeRecord instanceof ChartTypeAreaRecord &&
									((ChartTypeAreaRecord)chartTypeRecord).isFlag2()) ||
									
							(chartTypeRecord instanceof ChartTypeLineRecord &&
									((ChartTypeLineRecord)chartTypeRecord).isFlag2())))
					{
						return;
					}
					else
					{
						ChartSeries chartSeries = null;
						
						// The label number depends on the axis: valAx uses 1, serAx uses 2, and
						// catAx and dateAx use 0.
						if(drawingMLChartImporter.getParent().equals("valAx"))
						{
							chartSeries = drawingMLChartImporter.chartDoc.getSeries(
									drawingMLChartImporter.axisInformation.currentChartGroupIndex).
											getLabel((byte) 1);							
						}
						else if(drawingMLChartImporter.getParent().equals("serAx"))
						{
							chartSeries = drawingMLChartImporter.chartDoc.getSeries(
									drawingMLChartImporter.axisInformation.currentChartGroupIndex).
											getLabel((byte) 2);
						}
						else if(drawingMLChartImporter.getParent().equals("catAx") ||
								drawingMLChartImporter.getParent().equals("dateAx"))
						{
							chartSeries = drawingMLChartImporter.chartDoc.getSeries(
									drawingMLChartImporter.axisInformation.currentChartGroupIndex).
											getLabel((byte) 0);
						}
						else
						{
							return;
						}
						
						AxisStyle axisStyle = chartSeries.borderFormat;
						
						// An existing style only has its formatIndex replaced; otherwise a new
						// style seeded with the index is attached, so later axis tags find it.
						if(axisStyle != null)
						{
							axisStyle.formatIndex = formatIndex;
						}
						else
						{
							axisStyle = new AxisStyle((short)(formatIndex));
							chartSeries.borderFormat = axisStyle;							
						}						
					}
				}				
				else if(drawingMLChartImporter.getParent().equals("dLbls") && 
						drawingMLChartImporter.getAncestor().equals("ser"))
				{
					ChartData chartDoc = drawingMLChartImporter.chartDoc;
					
					// The label at the last index of textItems is taken.
					ChartLabel chartLabel = chartDoc.getLabel(chartDoc.cellRefs.textItems.size() - 1);					

					// The series comes from DRMLUtil.getChartSeriesFromEnd with 1, and its
					// category count is used for the label's reference values below.
					ChartGroup chartGroup = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
					
					// A missing label is built with the values 4, the category count and -1, the
					// same three values the cell reference gets below.
					if(chartLabel == null)
					{
						chartLabel = drawingMLChartImporter.makeDataLabelTextDoc(
								(short) 4, 
								(short)chartGroup.getCategoryCount(), (short) -1);
					}					

					if(chartLabel.cellRef == null)
					{
						chartLabel.cellRef = new SeriesFlagRec();
						chartLabel.cellRef.mode = 4;
						chartLabel.cellRef.first = (short)chartGroup.getCategoryCount();
						chartLabel.cellRef.second = -1;
					}
					
					// borderInfo is used without a null check; mode 1, visible and extent set to
					// the format index mark the label as carrying its own number format.
					BlobRec blobRec = chartLabel.borderInfo;
			    	blobRec.type = 0;
			    	blobRec.mode = 1;
			    	blobRec.visible = true;
			    	blobRec.extent = formatIndex;
					
					// other labels without own text or number format get the same format
					for(Object temp : drawingMLChartImporter.chartDoc.getTrendLineList(chartGroup.getCategoryCount())) {
						ChartLabel cLabel = (ChartLabel)temp;
						BlobRec b = cLabel.borderInfo;
						
						// A label counts as unformatted while extent is 0, and the label just set
						// is excluded.
						if(!chartLabel.equals(temp) && cLabel.richText == null && b.extent == 0) {
							b.visible = true;
							b.extent = formatIndex;
						}
					}
				}
			}
		}
	}
	
	/**
	 * The shared importer, read for the current chart document, parser context and axis state.
	 */
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * Constructs a TagNumFmtAction
	 * @param drawingMLChartImporter
	 */
	public TagNumFmtAction(DrawingMLChartImporter drawingMLChartImporter)
	{
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
