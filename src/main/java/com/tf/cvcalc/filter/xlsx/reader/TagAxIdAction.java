package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartOption;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.CellValue;
import com.tf.cvchart.doc.rec.AxisRange;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.ChartLayoutRec;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.MarkerRec;
import com.tf.cvchart.doc.rec.PictureFormatRecord;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.drawing.DefaultShape;

import org.xml.sax.Attributes;

/**
 * Handles an axId element. Inside catAx, dateAx, valAx or serAx it builds that axis for the chart
 * group already tied to the id. Anywhere else it ties the id to the current group, or merges
 * groups when the id was already tied to a different one.
 */
class TagAxIdAction extends TagAction {
	
	private final DrawingMLChartImporter drawingMLChartImporter;
	public TagAxIdAction(DrawingMLChartImporter drawingMLChartImporter){
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
    
    /**
     * Copies the 3-D formatting of the previous axis onto the new one.
     */
    private void transfer3DFormat(ChartSeries series, ChartSeries childSeries) {
        BoundsRec bounds = childSeries.errorBars;
        if (bounds != null) {
            series.errorBars = bounds;
        }

        ChartOption option = childSeries.extraOptions;
        if (option != null) {
            series.extraOptions = option;
        }

        // Unlike the other three fields, this one is copied even when null, which clears whatever
        // the new axis had.
        FillEffect shape = childSeries.trendline;
        series.trendline = shape;

        PictureFormatRecord format = childSeries.dataPoints;
        if (format != null) {
            series.dataPoints = format;
        }
    }

    @Override
    public void start(String name, Attributes attrs) {
        // A missing or non-numeric val makes parseInt throw NumberFormatException, so the element
        // is logged and ignored.
        String val = attrs.getValue("val"); //$NON-NLS-1$
        int id;
        try {
            id = Integer.parseInt(val);
        } catch (NumberFormatException e) {
        	
        	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }

        if (drawingMLChartImporter.getParent().equals("catAx")
        	||drawingMLChartImporter.getParent().equals("dateAx")
        	|| drawingMLChartImporter.getParent().equals("valAx")
            || drawingMLChartImporter.getParent().equals("serAx")) {
        	// The lookups below rely on an earlier axId inside the chart-type element having
        	// registered this id.
        	drawingMLChartImporter.axisInformation.currentAxisId = id;
        	drawingMLChartImporter.axisInformation.currentChartGroupIndex = drawingMLChartImporter.axisInformation.axIdChartGroupTable.get(id).shortValue();
        	drawingMLChartImporter.axisInformation.currentChartFormatIndex = drawingMLChartImporter.axisInformation.axIdChartFormatTable.get(id).shortValue();

            // A negative group index means the id was never matched. The current axis id and
            // indexes are already overwritten when this returns.
            if (drawingMLChartImporter.axisInformation.currentChartGroupIndex < 0) {
            
                TFLog.trace(TFLog.Category.CALC, "axId : id mismatch."); //$NON-NLS-1$
                return;
            }
            ChartSeries axisDoc;
            if (drawingMLChartImporter.getParent().equals("catAx")
                	||drawingMLChartImporter.getParent().equals("dateAx")) {
            	// Date axes get the default layout record and category axes the false variant.
            	// Both then receive the importer's default unit.
            	ChartLayoutRec axcExt = null;
				if (drawingMLChartImporter.getParent().equals("dateAx")) {
					axcExt = new ChartLayoutRec();
					if(drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.haveNoXLSX()){
						// In this mode, string cells in this data block that parse as numbers
						// become numeric cells with the same kind. For example, "12.5" becomes
						// 12.5. Strings that do not parse stay strings.
						CellValue[][] trendLinesdata = drawingMLChartImporter.chartDoc.trendLines.cells[2];
						if(trendLinesdata != null){
							for (int i = 0; i < trendLinesdata.length; i++) {
								if(trendLinesdata[i] != null){
									for (int j = 0; j < trendLinesdata[i].length; j++) {
										if (trendLinesdata[i][j] != null && trendLinesdata[i][j].value instanceof String) {
											try {
												double d = Double.parseDouble(trendLinesdata[i][j].getString());
												trendLinesdata[i][j] = new CellValue(d, trendLinesdata[i][j].type);
											} catch (NumberFormatException e) {
												

												TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
												continue;
											}
										}
									}
								}
							}							
						}
					}
				} else {
					axcExt = new ChartLayoutRec(false);
				}
				drawingMLChartImporter.setAxcExtRecDefaultUnit(axcExt);
				// Label slots per group: 0 holds the category or date axis, 1 the value axis and 2
				// the series axis.
				ChartSeries xaxisData = new ChartSeries(drawingMLChartImporter.chartDoc, (short) 0, new MarkerRec(), axcExt);
                xaxisData.borderFormat = null;
                xaxisData.markerFormat.isHorizontal = false;
                xaxisData.markerFormat.rows = 1;
                xaxisData.fillFormat = new TickRec((byte) 0x2, (byte) 0x0, (byte) 0x3);
                if (drawingMLChartImporter.axisInformation.currentChartType == 10) {
                    xaxisData.markerFormat.isHorizontal = false;
                    xaxisData.markerFormat.rows = 1;
                }

            	ChartSeries3 group = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
                // In 2D the slot is simply replaced. In 3D the previous axis's 3D records are
                // carried over onto the new one.
                if(!drawingMLChartImporter.axisInformation.is3d){
                    group.setLabel((byte) 0, xaxisData);
                }else{
					ChartSeries previousAxis = group.getLabel((byte) 0);
                    drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLabel((byte) 0, xaxisData);
                    // A fresh bounds record is set first, so the new axis keeps filled false and
                    // width 0 when the previous axis has none.
                    BoundsRec bounds = new BoundsRec();
                    xaxisData.errorBars = bounds;
                    bounds.filled = (false);
                    bounds.width = (0);
                    transfer3DFormat(xaxisData, previousAxis);
                }
                axisDoc = xaxisData;
            } else if (drawingMLChartImporter.getParent().equals("valAx")) {
                ChartSeries xaxisData = new ChartSeries(drawingMLChartImporter.chartDoc, (short) 0x1, new AxisRange(), null, new TickRec(), null, new ChartOption((short) 0x0), null, null, null, new BoundsRec(), null, null);
                xaxisData.fillFormat.majorType = 0x2;
                BoundsRec bounds = xaxisData.errorBars;
                bounds.filled = (false);
                bounds.width = (0);

				// The first value axis goes into slot 1. A second one in 3D replaces it and takes
				// over its formatting.
				if (drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 1) == null) {
                    drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLabel((byte) 1, xaxisData);
                } else {
					ChartSeries dataPoints1Axis = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 1);
					if (drawingMLChartImporter.axisInformation.is3d) {
                        drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLabel((byte) 1, xaxisData);
                        this.transfer3DFormat(xaxisData, dataPoints1Axis);
                    } else {
                        drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLabel((byte) 1, xaxisData);
                        // In 2D the earlier value axis is moved to slot 0 with majorType 0 and the
                        // parameter count drops by one. If line slot 1 is set, that line then
                        // takes slot 0 and label slot 1 is cleared.
                        dataPoints1Axis.kind = 0x0;
                        drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLabel((byte) 0, dataPoints1Axis);
                        drawingMLChartImporter.chartDoc.chartParams.count--;
                        if (drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLine((byte) 1) != null) {
                            drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLine((byte) 0, drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLine((byte) 1));
                            drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLabel((byte) 1, null);
                        }
                    }
                }
				axisDoc = xaxisData;
            } else {
                ChartSeries xaxisData = new ChartSeries(drawingMLChartImporter.chartDoc, (short) 0x2, new MarkerRec(), null);
            	// && binds tighter than ||, so type 10 always drops the line format, and type 6
            	// drops it only in 3D.
            	if (drawingMLChartImporter.axisInformation.currentChartType == 10 || drawingMLChartImporter.axisInformation.currentChartType == 6 && drawingMLChartImporter.axisInformation.is3d) {
                    xaxisData.lineFormat = null;
                }
                xaxisData.fillFormat = new TickRec((byte) 0x2, (byte) 0x0, (byte) 0x3);
                drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLabel((byte) 2, xaxisData);
                axisDoc = xaxisData;
            }

            // 3D axes get fixed tick settings plus defaults for any record still missing. The
            // default shape is attached to the chart's drawing host.
            if (drawingMLChartImporter.axisInformation.is3d) {
                TickRec tickRec = axisDoc.fillFormat;
                tickRec.backMode = (byte) 0x1;
                tickRec.labelPosition = (byte) 0x3;
                tickRec.majorType = (byte) 0x2;
                tickRec.minorType = 0x0;
                if (axisDoc.extraOptions == null) {
                    axisDoc.extraOptions = new ChartOption((short) 0x3);
                }
                if (axisDoc.errorBars == null) {
                    axisDoc.errorBars = new BoundsRec();
                }
				if (axisDoc.trendline == null) {
					FillEffect shape = new FillEffect();
					shape.shape = new DefaultShape();
					shape.shape.setContainer(drawingMLChartImporter.chartDoc.drawingHost);
					axisDoc.trendline = shape;
                }
            } else {
                axisDoc.fillFormat.majorType = (byte) 0x2;
            }
            // Runs after all records are set. currentAxisDoc lets the axis's later child elements
            // find this axis.
            drawingMLChartImporter.applyDefaultStyleToAxisLine(axisDoc);
            drawingMLChartImporter.axisInformation.currentAxisDoc = axisDoc;
        } else {
            // A first sighting registers the id. A repeat in a different group moves group 1's
            // first item into group 0 and removes group 1. The current indexes then point at the
            // moved item, e.g. format index 2 when group 0 ends with 3 items.
            if (drawingMLChartImporter.axisInformation.axIdChartGroupTable.get(id) == null) {
            	drawingMLChartImporter.axisInformation.registerAxId(id);
            } else {
                int chartGroupIndex = drawingMLChartImporter.axisInformation.axIdChartGroupTable.get(id).intValue();
                if (chartGroupIndex != drawingMLChartImporter.axisInformation.currentChartGroupIndex) {
            		drawingMLChartImporter.chartDoc.getSeries(0).addItem(drawingMLChartImporter.chartDoc.getSeries(1).getItem(0));
            		drawingMLChartImporter.chartDoc.seriesList.remove(1);
            		drawingMLChartImporter.axisInformation.currentChartGroupIndex = 0x0;
            		drawingMLChartImporter.axisInformation.currentChartFormatIndex = (short) (drawingMLChartImporter.chartDoc.getSeries(0).items.size() - 0x1);
                }
            }
        }
    }

}
