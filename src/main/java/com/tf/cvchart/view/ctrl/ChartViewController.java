/*
 * Works out a numeric chart type code for a chart document and builds the controller tree that
 * renders it. build first clears its children and derives the code from the series count, the
 * chart-type record of the first series item and its data-label settings. It then adds a series
 * group, an optional legend text control and an optional axis root node, storing each child index
 * returned by addChild. The getters look children up by those indices, so they depend on build
 * having run. formatIndex is also set in build and later used by applyToFormat when fonts are
 * scaled.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.LineSeries;
import com.tf.cvchart.doc.RangeValueReader;
import com.tf.cvchart.doc.rec.ChartDataRec;
import com.tf.cvchart.doc.rec.ExtraRecord;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.LabelRecord;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SeriesFlagRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAreaRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeLineRecord;
import com.tf.cvchart.doc.util.ChartItemCodeResolver;
import com.tf.cvchart.view.FrameRenderer;
import com.tf.cvchart.view.ChartDataSource;
import com.tf.cvchart.view.abs.AbstractChartView;
import com.tf.cvchart.view.ctrl.util.FormatSetter;
import com.tf.drawing.DrawingContainer;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.FontTable;

/**
 * A <code>ViewController</code> which controls the chart type.
 * 
 */
public final class ChartViewController extends CompositeController 
		implements FormatSetter {
	
    /**
     * Size resolved from the value axis line at the end of build; applyToFormat turns it into a
     * scaled font index. It stays 0 until build runs.
     */
    private short formatIndex;

    /**
     * Creates an instance.
     * @param doc the parent <code>ChartDoc</code>.
     */
    public ChartViewController(ChartDoc doc, 
    		DrawingContainer drawingData, Sheet sheetModel, AbstractChartView<?> viewHolder) {
		// The parent is null. The document is cast to ChartData below to give it a category reader
		// over the sheet's workbook, so a non-ChartData document fails here.
		super(doc, null);
		this.drawing = drawingData;
		this.viewHolder = viewHolder;
		this.sheet = sheetModel;
		view = new FrameRenderer(this);
		// An index of -1 marks a child that has not been added yet; build replaces it with the
		// index returned by addChild.
		axisIndex = -1;
        labelIndex = -1;
        seriesIndex = -1;
        
        ((ChartData)doc).categories = new RangeValueReader(sheetModel.getBook());
    }

	/**
	 * The code chosen by the last build; in the shown code it is only written, at the end of
	 * build.
	 */
	private byte chartTypeCode;
	public DrawingContainer drawing;
    public AbstractChartView<?> viewHolder;
    public Sheet sheet;

    /**
     * Child positions inside this composite, used by getAxis, getLabel and getSeriesGroup.
     */
    private int axisIndex;
	private int labelIndex;
    private int seriesIndex;
  
    /**
     * Resets all children index.
     */
    @Override
    public final void reset() {
		// Only the stored indices are cleared; the children themselves stay until build calls
		// clearChildren.
		this.axisIndex = -1;
        this.labelIndex = -1;
        this.seriesIndex = -1;
    }
    
    @Override
    public final ChartDataSource getChartView() {
		// The view holder passed to the constructor also serves as the chart's data source.
		return viewHolder;
	}		
	
	/**
     * create the viewController
     */
	@Override
	public final void build() {
		
        // Children are removed first so that a second build does not append a second set; the
        // indices are reassigned as each child is added.
        this.clearChildren();
        
        ChartData model = (ChartData) this.model;
		
		byte typeCode = 0;
		
		// With two or more chart-type entries the code comes from the resolver or is 99; the long
		// switch below handles only a single entry.
		short chartTypeCount = model.chartParams.count;

		if (chartTypeCount >= 2) {
			ChartSeries3 preSeries = model.getSeries(0);
			ChartSeries3 series = model.getSeries(1);
			// Only when the first series has type 0 and a second series exists is the code
			// resolved from the second series' first item; otherwise it is 99.
			if (preSeries.getSeriesType() == 0 && series != null) {
				typeCode = ChartItemCodeResolver.getItemCode(model, series.getItem(0), true);
			} else {
				typeCode = 99;
			}	
		} else {

			// if there are more than one series case
			if (model.seriesList.size() > 1) {
				// Several series with a single chart-type entry also give code 99.
				typeCode = 99;
	        // if there is one series case
			} else {
				
				// With one series, the first item of series 0 decides the code; this assumes the
				// series and its first item exist.
				ChartSeries3 series = model.getSeries(0);
				ChartSeries2 item = series.getItem(0);
				
				// attributes of chart type
				byte chartTypeCode = item.chartTypeCode;
				// "3D" here means only that the item carries a formula source record; case 10
				// reads that record without a null check.
				boolean is3D = item.formulaSource != null;
				
				boolean hasSecondLabel = false;

		        // A second label exists when the label at slot 2 of the first series is non-null;
		        // it switches case 0 to its paired codes, e.g. 3 becomes 6.
		        if(model.getSeries(0).getLabel((byte)2)!=null)
		            hasSecondLabel = true;
				
				// the item code depends on the chart type and its data label settings
				switch (chartTypeCode) {
	                case 0: {
						
						// Example: a 3D stacked item with label variant 1 and flag true gives 62.
						// In the non-stacked 3D branch only position 1 is matched, so position 2
						// falls through to 100.
						boolean isStacked = item.isStacked();
						
						if (is3D) {
							// stacked case
							if (isStacked) {
								// there is no data labels 
								if (item.dataLabels == null || item.dataLabels.flags == null) {
									typeCode = 10;
								} else {
									ExtraRecord extra = item.dataLabels.flags;
									byte labelPosition = extra.variant;
									boolean showVal = extra.flag;
									if (labelPosition == 0 && !showVal) {
										typeCode = 10;
									} else if (labelPosition == 0 && showVal) {
										typeCode = 55;
									} else if ((labelPosition == 1 || labelPosition == 2) && !showVal) {
										typeCode = 69;
									} else if ((labelPosition == 1 || labelPosition == 2) && showVal) {
										typeCode = 62;
									} else {
										typeCode = 100;
									}
								}
							// normal case
							} else {
								if (item.dataLabels != null && item.dataLabels.flags != null) {
									ExtraRecord extra = item.dataLabels.flags;
									byte labelPos = extra.variant;
									boolean isVal = extra.flag;
									if (labelPos == 0 && !isVal) {
										if (hasSecondLabel) {
											typeCode = 6;
										} else {
											typeCode = 3;	
										}
									} else if (labelPos == 0 && isVal) {
										if (hasSecondLabel) {
											typeCode = 58;
										} else {
											typeCode = 52;
										}
									} else if (labelPos == 1 && !isVal) {
										if (hasSecondLabel) {
											typeCode = 72;
										} else {
											typeCode = 66;
										}
									} else if (labelPos == 1 && isVal) {
										if (hasSecondLabel) {
											typeCode = 65;	
										} else {
											typeCode = 59;
										}
									} else {
										typeCode = 100;
									}
								// no data labels
								} else {
									if (hasSecondLabel) {
										typeCode = 6;
									} else {
										typeCode = 3;	
									}
								}
							}
							
						} else {
							if (isStacked) {
								typeCode = 7;
							} else {
								typeCode = 0;
							}
						}
	                } break;
	                case 1: {
	                	
			            // Markers count only when the item both has them and shows them.
			            boolean hasMarker = item.hasMarkers() && item.isMarkerVisible();
						boolean isStacked = item.isStacked();
						
						// The 3D branch is a grid over marker, stacked, label position and flag.
						// Without labels it gives 12, 5, 11 or 4. For example, with marker, not
						// stacked, position 0 and flag true the code is 54.
						if (is3D) {
							// there is no data labels
							if (item.dataLabels == null || item.dataLabels.flags == null) {
								if (hasMarker) {
									if (isStacked) {
										typeCode = 12;
									} else {
										typeCode = 5;
									}
								} else {
									if (isStacked) {
										typeCode = 11;
									} else {
										typeCode = 4;
									}
								}
							} else {

								ExtraRecord extra = item.dataLabels.flags;
								byte labelPosition = extra.variant;
								boolean showVal = extra.flag;
								
								if (hasMarker) {
									if (isStacked) {
										if (labelPosition == 0 && !showVal) {
											typeCode = 12;
										} else if (labelPosition == 0 && showVal) {
											typeCode = 57;
										} else if ((labelPosition == 1 || labelPosition == 2) && !showVal) {
											typeCode = 71;
										} else if ((labelPosition == 1 || labelPosition == 2) && showVal) {
											typeCode = 64;
										} else {
											typeCode = 100;
										}
									} else {
										if (labelPosition == 0 && !showVal) {
											typeCode = 5;
										} else if (labelPosition == 0 && showVal) {
											typeCode = 54;
										} else if ((labelPosition == 1 || labelPosition == 2) && !showVal) {
											typeCode = 68;
										} else if ((labelPosition == 1 || labelPosition == 2) && showVal) {
											typeCode = 61;
										} else {
											typeCode = 100;
										}
									}
								} else {
									if (isStacked) {
										if (labelPosition == 0 && !showVal) {
											typeCode = 11;
										} else if (labelPosition == 0 && showVal) {
											typeCode = 56;
										} else if ((labelPosition == 1 || labelPosition == 2) && !showVal) {
											typeCode = 70;
										} else if ((labelPosition == 1 || labelPosition == 2) && showVal) {
											typeCode = 63;
										} else {
											typeCode = 100;
										}
									} else {
										if (labelPosition == 0 && !showVal) {
											typeCode = 4;
										} else if (labelPosition == 0 && showVal) {
											typeCode = 53;
										} else if ((labelPosition == 1 || labelPosition == 2) && !showVal) {
											typeCode = 67;
										} else if ((labelPosition == 1 || labelPosition == 2) && showVal) {
											typeCode = 60;
										} else {
											typeCode = 100;
										}
									}
								}
							}
						} else {
							if (hasMarker) {
								if (isStacked) {
									typeCode = 9;
								} else {
									typeCode = 2;
								}
							} else {
								if (isStacked) {
									typeCode = 8;
								} else {
									typeCode = 1;
								}
							}
						}
	                } break;
	                case 2: {
						
	                	if (is3D) {
	                		typeCode = 19;
	                	} else {
	                		// When shape info is present the resolver picks the code with its flag
	                		// false. A result of 99 is mapped to 13; without shape info the code
	                		// is 16.
	                		if (item.dataLabels != null && item.dataLabels.shapeInfo != null) {
	    						typeCode = ChartItemCodeResolver.getItemCode(model, item, false);
	                    		if (typeCode == 99) {
	        						typeCode = 13;
	                    		}
	                    	} else {
	                    		typeCode = 16;
	                    	}
	                	}
	                } break;
	                case 3: {
						
						// Type 3 requires the item's chartType to be a ChartTypeLineRecord; any
						// other record throws ClassCastException.
						ChartTypeLineRecord flags2 = ((ChartTypeLineRecord) item.chartType);
						
	                	// The record's second flag moves each result up by one: 15 or 14 with
	                	// shape info, 18 or 17 without.
	                	if (item.dataLabels != null && item.dataLabels.shapeInfo != null) {
	                		if (flags2.isFlag2()) {
	                			typeCode = 15;
	                		} else {
	                			typeCode = 14;
	                		}
	                	} else {
                      		if (flags2.isFlag2()) {
                      			typeCode = 18;
                      		} else {
                      			typeCode = 17;
                      		}
	                	}
	                	
	                } break;
	                case 4: {
	                	
	                	LabelRecord legend = null;
	                	
	                	if (item.dataLabels != null) {
	                		legend = item.dataLabels.legend;
	                	}
	                	
	                	if (is3D) {
	                		// no legend
	                		if (legend == null || legend.labelType == 0) {
	                			typeCode = 21;
	                		} else {
	                			typeCode = 24;
	                		}
	                	} else {
	                		// no legend
	                		if (legend == null || legend.labelType == 0) {
	                			typeCode = 20;
	                		} else {
	                			typeCode = 23;
	                		}
	                	}
	                } break;
	                case 5: {
	                	
	                	LineFormatRec lineFrame;
	                	
	                	// On this path both arms give 28 when the frame's first flag is set and 30
	                	// otherwise, whatever the line pattern.
	                	if (item.dataLabels != null && item.dataLabels.flags != null && item.dataLabels.flags.shapeType == 0) {
	                		lineFrame = item.dataLabels.title;
	                		
	                		if (lineFrame != null && lineFrame.linePattern == 5) {
	                			FlagsRec frame = item.dataLabels.frame;
	                			if (frame != null && frame.getFirstFlag()) {
	                				typeCode = 28;
	                			} else {
	                				typeCode = 30;	
	                			}
	                		} else {
	                			FlagsRec frame = item.dataLabels.frame;
	                			if (frame != null && frame.getFirstFlag()) {
	                				typeCode = 28;
	                			} else {
	                				typeCode = 30;	
	                			}	
	                		}	
	                	} else if (item.dataLabels != null) {
	                		lineFrame = item.dataLabels.title;
	                		if (lineFrame != null && lineFrame.linePattern == 5) {
	                			typeCode = 26;
	                		} else {
	                			FlagsRec frame = item.dataLabels.frame;
	                			if (frame != null && frame.getFirstFlag()) {
	                				typeCode = 27;
	                			} else {
	                				typeCode = 29;	
	                			}
	                		}
	                	} else {
	                		typeCode = 29;	
	                	}
        				
	                } break;
		            case 6: {
		            	
		            	// The 3D variant is 34 and the flat one 31.
		            	if (is3D) {
		            		typeCode = 34;	
		            	} else {
		            		typeCode = 31;
		            	}
		            } break;
					case 7: {
						
						// Type 7 requires a ChartTypeAreaRecord; its second flag picks the second
						// code of each pair.
						boolean is2ndVisible = ((ChartTypeAreaRecord) item.chartType).isFlag2();		
						
						if (is3D) {
							if (is2ndVisible) {
								typeCode = 36;
							} else {
								typeCode = 35;
							}
						} else {
							if (is2ndVisible) {
								typeCode = 33;
							} else {
								typeCode = 32;
							}	
						}
							
					} break;
	                case 8: {
	                	
	                	// 38 requires a legend record; missing labels or legend both give 37.
	                	if (item.dataLabels != null) {
	                		if (item.dataLabels.legend != null) {
	                    		typeCode = 38;
	                    	} else {
	                    		typeCode = 37;
	                    	}
	                	} else {
                    		typeCode = 37;
	                	}
	                } break;
	                case 9: {
	                	
	                	// Shape info gives 39; anything else gives 40.
	                	if (item.dataLabels != null) {
	                		if (item.dataLabels.shapeInfo != null) {
	                    		typeCode = 39;
	                    	} else {
	                    		typeCode = 40;
	                    	}
	                	} else {
                    		typeCode = 40;
	                	}
	                	
	                } break;
	                case 10: {
	                	
						ChartDataRec formulaSource = item.formulaSource;
						short type = formulaSource.type;
						short param = formulaSource.startIndex;
						short index = formulaSource.endIndex;
	                	
						// Drop lines choose between 44 and 42, and their absence between 45 and
						// 43. The first code of each pair needs type 0, start index 90 and end
						// index 0 together.
						if (item.hasDropLines()) {
							if (type == 0 && param == 90 && index == 0) {
								typeCode = 44;
							} else {
								typeCode = 42;
							}
						} else {
							if (type == 0 && param == 90 && index == 0) {
								typeCode = 45;
							} else {
								typeCode = 43;
							}
						}
	                } break;
	                case 11: {
	                	
	                	// Only a frame whose second flag is set gives 47.
	                	if (item.dataLabels != null && item.dataLabels.frame != null && item.dataLabels.frame.getSecondFlag()) {
	                		typeCode = 47;	
	                	} else {
	                		typeCode = 46;
	                	}
	                } break;
	                case 14: {
	                	typeCode = 41;
	                } break;
	                case 15: {
	                	
	                	// The 3D case skips the extension record and uses 21. Otherwise kinds 0, 1
	                	// and 2 map to 20, 22 and 25, and any other kind gives 100.
	                	if (is3D) {
	                		typeCode = 21;
	                	} else {
	                		ChartTypeExtRecord extension = (ChartTypeExtRecord) item.chartType;
		                	byte type = extension.kind;
		                	
		                	switch(type) {
		                		case 0 : {
		                        	typeCode = 20;
		                		} break;
		                		case 1 : {
		                        	typeCode = 22;
		                		} break;
		                		case 2 : {
		                        	typeCode = 25;
		                		} break;
		                		default : typeCode = 100;
		                	}
	                	}
	                } break;
	                case 17: {
	                	typeCode = 99;
	                } break;
	                // Chart types not listed, such as 12, 13 and 16, give 100.
	                default : {

	                	typeCode = 100;
	                }
				}
			}
		}
			
		// Every branch above assigns typeCode, so the initial 0 survives only when case 0 actually
		// selects it.
		this.chartTypeCode = typeCode;
		
        // The series group is always the first child; the returned index is what getSeriesGroup()
        // looks up. It is set before the group builds, since the category tick labels read it.
        ChartGroupController seriesGroup = new ChartGroupController(model, this);
        this.seriesIndex = this.addChild(seriesGroup);
        seriesGroup.build();
		// The view holder's formatted value for index 0 is one of the conditions for adding the
		// legend text below.
		String value = viewHolder.formatValue(0, true);
		
		// The legend text is added when the legend has a layout and an active cell reference. It
		// is also added when the legend has an active reference, text properties without
		// strikeout, and the formatted value is non-null and non-empty.
		if ((ChartLabel.hasLayout(model.legend) && SeriesFlagRec.isActive(model.legend.cellRef)) || 
		    (model.legend != null && SeriesFlagRec.isActive(model.legend.cellRef) && model.legend.textProperties != null && 
		     !model.legend.textProperties.strikeout && value != null && !value.equals(""))) {
			
			TextCtrl text = new TextCtrl(model.legend, this);
            // The state is set before refresh so the refresh and the following build both see it.
            text.state = 6;
            text.refresh();
            this.labelIndex = this.addChildAndBuild(text);
        }

        // The axis root node is added only when a first formula reference exists; otherwise
        // axisIndex keeps its earlier value.
        LineSeries formulaRef = model.getFirstFormulaRef();
	    if (formulaRef != null) {
	        this.axisIndex = this.addChildAndBuild(new ChartRootNode(formulaRef, this));
	    }

		// Computed last, after all children are built; applyToFormat reads it.
		formatIndex = ChartLabel.resolveSize(model.valueAxis.line);
    }

	public final boolean isTransposed() {
		
        // With no groups the chart counts as transposed. With exactly one group the result is
        // whether its total length (with true) is 0. With two or more it is whether the data's
        // cell count is 0.
        if (this.getSeriesGroup().getGroupList().size() == 0) {
        	return true;
        } else if (this.getSeriesGroup().getGroupList().size() == 1) {
        	AxisGroup group = (AxisGroup) this.getSeriesGroup().getGroupList().getChild(0);
        	return group.getTotalLength(true) == 0;
        }
		
		return ((ChartData) this.model).getCellCount() == 0;
	}
	
	public final boolean getDepth() {
		// True only when the model is initialized and the workbook's theme set reports the 1904
		// date system.
		return ((ChartData)this.model).initialized && 
			this.sheet.getBook().getThemeSet().isDate1904();
	}
	
	@Override
	public final void applyToFormat(FontTable fontTable, float scale){
		ChartData data = (ChartData) model;
		// Only an enabled format is touched; its index is replaced by the one addScaledFont
		// returns for formatIndex at this scale, so build must run first.
		if (data.valueAxis.line.formatInfo.enabled) {
			data.valueAxis.line.formatInfo.index = fontTable.addScaledFont(formatIndex, scale);
		}
	}
	
	public final TextCtrl getLabel() {
		// Valid only after build added the legend text; before that labelIndex is -1.
		return (TextCtrl) this.getChild(this.labelIndex);
	}
	
	public final ChartRootNode getAxis() {
		// The index is set only when build found a formula reference.
		return (ChartRootNode) this.getChild((axisIndex));
	}
	
	public final ChartGroupController getSeriesGroup() {
		// The series group is the first child added by build.
		return (ChartGroupController) this.getChild((seriesIndex));
	}
	
	public final Double[] getValues(int index){
		ChartData data = (ChartData) model;
		// Delegates to the model's category values for the given index.
		return data.getCategoryValues(index);
	}
}
