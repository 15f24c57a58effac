/*
 * Imports the chart part of a spreadsheet package into a ChartData document, then fills in default
 * formatting derived from a chart style number kept in chartDoc.flags. Element names are routed to
 * tag action objects through initTagActions and createTagAction. Those actions receive this
 * importer and share state through chartDoc, axisInformation, the shape field and the category,
 * value and bubble maps. doImport loads a theme override part when the relationships name one,
 * runs the inherited parse, then runs each child importer. Afterwards the public applyDefaultStyle
 * methods and doPostProcessForChartDoc turn theme scheme colors, chosen by style number and series
 * index, into line, fill, marker, font and 3D records; setChartDoc must run before any of them,
 * because the constructor leaves chartDoc null.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.spreadsheet.doc.text.StringRun;
import com.tf.cvchart.doc.rec.ChartDataRec;
import com.tf.cvchart.doc.FontFormat;
import com.tf.cvchart.doc.rec.SimpleRec;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.CellValue;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartOption;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.DataPoint;
import com.tf.cvchart.doc.DataSeries;
import com.tf.cvchart.doc.TextBlock;
import com.tf.cvchart.doc.rec.BlobRec;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.ChartGroupRecord;
import com.tf.cvchart.doc.rec.ChartLayoutRec;
import com.tf.cvchart.doc.rec.ChartTextFormat;
import com.tf.cvchart.doc.rec.DataFormatRecord;
import com.tf.cvchart.doc.rec.DisplayFlagsRec;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.LabelRecord;
import com.tf.cvchart.doc.rec.LegendEntryRecord;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.LineSeries;
import com.tf.cvchart.doc.rec.MarkerFormatRecord;
import com.tf.cvchart.doc.rec.SeriesFlagRec;
import com.tf.cvchart.doc.rec.StringRec;
import com.tf.cvchart.doc.rec.TextFormatRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRecord;
import com.tf.cvchart.doc.rec.charttype.SurfaceRecord;
import com.tf.cvchart.doc.util.ChartFormatUtil;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ColorResolver;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.dex.ChartImporter;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.rensanor.io.DocumentSession;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import juvu.awt.Color;

/**
 * Adds chart-specific tag handling and default styling to the generic XML part importer. It
 * implements ChartImporter, so the target ChartData is handed in through setChartDoc rather than
 * created here.
 */
public class DrawingMLChartImporter 
extends XMLPartImporter 
implements ChartImporter {
    /**
     * Threshold used by findDataMin, findDataMax and findAutoSurfaceMajor. When the spread of the
     * data is within one sixth of a bound's magnitude, the data is treated as sitting far from
     * zero and the axis is not stretched to include zero.
     */
    private static final float ADJ_FACTOR = 1f / 6f;

    /**
     * Sentinel for marker fields that were never set. getDefaultMarkerFormatRec fills every field
     * with 0xFFFFFFFF, which is -1 as a short or int, and
     * applyDefaultStyleToDataPoints_Lines_Markers replaces every field still equal to -1 with a
     * style default.
     */
    private static final short MARKER_DUMMY_VALUE = -1;

    /**
     * Element count returned by calcSurfaceChartElementCount when no numeric category values
     * exist. fitMajorUnitCount steers the number of major units toward the same count of 8,
     * written there as a literal.
     */
    private static final int MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT = 8;
    
    /**
     * Automatic axis bounds computed by calcAutoAxisMinMax. Both are always multiples of majorUnit
     * after that call and are read only by the surface element count logic.
     */
    private double axisMax;
    private double axisMin;
    protected int chartHeight;
    protected int chartWidth;
    protected FillFormatContext gradPatternFillFormatContext;
    protected boolean hasGradPatternFormatInformation;
    protected CVHostControlShape hostControlShape;
    /**
     * Step between major ticks for the surface element count. findAutoSurfaceMajor sets it to 1, 2
     * or 5 times a power of ten, and adjustMajorUnit moves it one step along that sequence.
     */
    private double majorUnit;    
    public IShape shape;
    protected ColorContext solidFillColorContext;
    /**
     * Smallest and largest numeric category values seen across all groups. Both stay null until a
     * group with at least one number is found; after that, further groups can only widen the
     * range.
     */
    private Double orgDataMin = null;
    private Double orgDataMax = null;
    short pointIndex = -1;

    protected Spreadsheet book;
    protected Sheet sheet;
    protected AxisInformation axisInformation;
    
    protected ChartData chartDoc;

    /**
     * Per-index cell values, keyed by a short index, for categories, values and bubble sizes. The
     * constructor creates all three maps empty.
     */
    protected HashMap<Short , CellValue > chartDataCategory;
    protected HashMap<Short , CellValue > chartDataValue;
    protected HashMap<Short , CellValue > chartDataBubble;

    /** Importers of other parts */
    protected ArrayList<XMLPartImporter> childImporters;

    protected boolean hasLineFormatInformation;
    protected boolean hasBlipFillFormatInformation;
    protected boolean hasSolidFillFormatInformation;
    protected boolean hasNoFillInformation;
    protected boolean hasShadowFormatInformation;
    /**
     * Number of series minus one, used to size the color fade in the fill and line/marker default
     * passes, which pass it plus one as the total count. Each of those passes resets it to 0 when
     * it finishes, so it must be set again before the next pass.
     */
    int highestIdxOfAllSeriesOnAllGraphs;

    /**
     * Styles the three option slots of an axis from the theme. It does nothing when the axis or
     * the chart's DrawingML format context is missing.
     */
    public void applyDefaultStyleToAxisLine(ChartSeries axis) {
        DrawingMLFormatContext drawingMLFormatContext = chartDoc.getDrawingFormat();
        if (axis == null || drawingMLFormatContext == null) {
            return;
        }

        // The axis font is recolored first, but only for styles 41 to 48; other styles leave the
        // font untouched.
        applyDefaultStyleFontColorToAxisDoc(axis);

        // Each slot is expected to be non-null here, because the private overload reads
        // axisLine.kind without a null check.
        applyDefaultStyleToAxisLine(drawingMLFormatContext,
                axis.primaryOptions);
        applyDefaultStyleToAxisLine(drawingMLFormatContext,
                axis.secondaryOptions);
        applyDefaultStyleToAxisLine(drawingMLFormatContext,
                axis.tertiaryOptions);
    }

    /**
     * Picks the theme line color for one axis option by its kind. Kinds 0 and 1 get dk1 tinted
     * 0.75. Kind 2 gets dk1 tinted 0.5 for styles up to 40 and 0.9 above that. Any other kind
     * leaves the record unchanged.
     */
    private void applyDefaultStyleToAxisLine(
            DrawingMLFormatContext drawingMLFormatContext,
            ChartOption axisLine) {
        short kind = axisLine.kind;
        Color color;
        float tintLevel;

        // Kinds 0 and 1 fall to the else branch; of the remaining kinds, only kind 2 is styled and
        // all others return early.
        if (kind != 0 && kind != 1) {
            if (kind != 2) {
                return;
            }
            color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.dk1);
            tintLevel = chartDoc.flags <= 40 ? 0.5F : 0.9F;
        } else {
            color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.dk1);
            tintLevel = 0.75F;
        }
        GroupColorOperation groupColorOperation = ColorOperations.tint(tintLevel);

        // Among the kinds that reach this line (0, 1 and 2), only kind 0 gets its line pattern
        // rewritten from the theme dash; kinds 1 and 2 keep their pattern.
        boolean resetLinePattern = (axisLine.kind != 1)
                && (axisLine.kind != 2);
        applyDefaultStyleToLineFormatRec(axisLine.state,
                drawingMLFormatContext.getLineFormat(1), color,
                groupColorOperation, resetLinePattern);
    }

    /**
     * Creates the importer for one chart part. The ChartData document is attached later through
     * setChartDoc.
     */
    public DrawingMLChartImporter(Spreadsheet book, 
    		                      XMLPartImporter parent, 
    		                      CachedZipFile archive, 
    		                      String path,
    		                      Sheet sheet, 
    		                      DocumentSession session)
    throws PartNotFoundException {
        
        super(parent, archive, path, session);
        
        this.book = book;
        this.sheet = sheet;
        // AxisInformation receives this importer and holds the per-axis and 3D settings that the
        // tag actions collect during parsing.
        this.axisInformation = new AxisInformation(this);
        this.chartDoc = null;

        this.chartDataCategory = new HashMap<Short, CellValue>();
        this.chartDataValue = new HashMap<Short, CellValue>();
        this.chartDataBubble = new HashMap<Short, CellValue>();
        this.childImporters = new ArrayList<XMLPartImporter>();
        // This call must come after this.sheet is assigned, because initializeCustomHandlers reads
        // this.sheet.getBook() to build the blip store.
        this.initializeCustomHandlers();

        this.hasLineFormatInformation = false;
        this.hasBlipFillFormatInformation = false;
        this.hasSolidFillFormatInformation = false;
        this.hasNoFillInformation = false;
        this.hasShadowFormatInformation = false;
        this.highestIdxOfAllSeriesOnAllGraphs = 0;
    }

    /**
     * Increases the major unit when increase_flag is true, otherwise decreases it.
     * 
     * @param increase_flag
     */
    private void adjustMajorUnit(boolean increase_flag) {
        // The digit count is the floor of log10 of the unit. The tiny epsilon keeps exact powers
        // such as 1000, whose logarithm can land just below 3, from dropping a digit.
        int digit_number = (int)Math.floor(ChartMath.log10(this.majorUnit) + 5e-09);
        double temp_num = Math.pow(10.0, digit_number);        
        // floor_num is the leading digit of the unit. For example, a unit of 20 gives digit_number
        // 1, temp_num 10 and floor_num 2.
        double floor_num = (int) Math.floor(this.majorUnit / temp_num);

        // Increasing moves 1 to 2, 2 to 5 and 5 to 10 times the power; with the example unit of
        // 20, the result is 50. Any other leading digit leaves the unit unchanged.
        if (increase_flag) {
            if (floor_num == 1) {
                this.majorUnit = temp_num * 2.0;
            } else if (floor_num == 2) {
                this.majorUnit = temp_num * 5.0;
            } else if (floor_num == 5) {
                ++digit_number;
                this.majorUnit = Math.pow(10.0, digit_number);
                return;
            }
        } else {
            // Decreasing moves 1 to 0.5, 5 to 2 and 2 to 1 times the power, so 20 becomes 10 and
            // 10 becomes 5. This is the exact inverse of the increase step.
            if (floor_num == 1) {
                --digit_number;
                this.majorUnit = Math.pow(10.0, digit_number) * 5.0;
            } else if (floor_num == 5) {
                this.majorUnit = temp_num * 2.0;
            } else if (floor_num == 2) {
                this.majorUnit = temp_num * 1.0;
            }
            return;
        }
    }

    /**
     * We apply an effect when "Graphics Styles" is 3D.
     * @param seriesDoc
     */
    private void applyDefaultEffectStyle(ChartElement seriesDoc) {
		// Styles 9 through 32 and every style from 41 upward set the fourth flag of the element's
		// frame record. A FlagsRec is created first when the element has none; other styles leave
		// the frame untouched.
		byte style = chartDoc.flags;
		if ((9 <= style && style <= 32) || 41 <= style) {
			if (seriesDoc.frame == null) {
				seriesDoc.frame = new FlagsRec();
			}
			seriesDoc.frame.setFourthFlag(true);
		}
	}

    /**
     * For the dark styles the axis font is colored white.
     * 
     * @param primaryAxis
     */
    private void applyDefaultStyleFontColorToAxisDoc(ChartSeries primaryAxis) {
        // Applies only to styles 41 to 48, where axis text uses color index 39.
        ChartData chartDoc = this.chartDoc;
        byte style = chartDoc.flags;
        if (41 <= style && style <= 48) {
            SimpleRec formatInfo = primaryAxis.shapeFormat;
            // The font comes from the axis's own format index, or, when the axis has none, from
            // the chart default text font reached through valueAxis.line. It is cloned so the
            // stored entry, which other text may share, is not changed.
            CellFont font = (CellFont) ((CellFont) (formatInfo == null
                    ? this.book.numberFormats.get(com.tf.cvchart.doc.ChartLabel.resolveSize(chartDoc.valueAxis.line))
                    : this.book.numberFormats.get(formatInfo.index))).clone();
            font.color = 39;
            // indexOrAdd reuses an equal font already in the book's list or appends the recolored
            // one, and its index becomes the axis font.
            short fontIndex = (short) this.book.numberFormats.indexOrAdd(font);

            if (formatInfo == null) {
                primaryAxis.shapeFormat = new SimpleRec(fontIndex);
            } else {
            	primaryAxis.shapeFormat.index = fontIndex;
            }

            // The tick record keeps its own text color, so it is set to the same index and marked
            // not automatic to match the font.
            TickRec fillFormat = primaryAxis.fillFormat;
            if (fillFormat != null) {
                fillFormat.colorIndex = 39;
                fillFormat.isTextColorAuto = false;
            }
        }
    }

    /**
     * Fills in a default border and background for one series or data point when the file gave
     * none. seriesDefaultIndex is the 1-based position of the series, numberOfLines is the total
     * used for the color fade, and is3DChart chooses which theme fill slot to use.
     */
    private void applyDefaultStyleToDataFormatDoc(
            DrawingMLFormatContext drawingMLFormatContext,
            ChartElement seriesDoc, 
            int seriesDefaultIndex,
            int numberOfLines, 
            boolean is3DChart) {
        if (drawingMLFormatContext == null) {
            return;
        }

        // The border is replaced only when the element has no line record or its line record is
        // still in the default state.
        LineFormatRec lineFormatRec = seriesDoc.title;
        if (lineFormatRec == null || lineFormatRec.isDefault()) {
            Color lineColor = null;
            GroupColorOperation groupColorOperation = new GroupColorOperation();

            byte _flags = chartDoc.flags;

            // Line colors by style: 9 to 16 use lt1; 33 uses dk1; 35 to 40 use accent1 to accent6
            // shaded by half; 34 uses the pattern color of kind 3. Every other style leaves
            // lineColor null.
            if (9 <= _flags && _flags <= 16) {
                lineColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.lt1);
            } else if (_flags != 33 && (35 > _flags || _flags > 40)) {
                if (_flags == 34) {
                    lineColor = makePatternColor(drawingMLFormatContext,
                            3, groupColorOperation,
                            seriesDefaultIndex, numberOfLines);
                }
            } else {
                switch (_flags) {
                    case 33:
                        lineColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.dk1);
                        break;
                    case 35: 
                        lineColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent1);
                        break;
                    case 36: 
                        lineColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent2);
                        break;
                    case 37: 
                        lineColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent3);
                        break;
                    case 38: 
                        lineColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent4);
                        break;
                    case 39: 
                        lineColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent5);
                        break;
                    case 40: 
                        lineColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent6);
                        break;
                    default: 
                        break;
                }
                // The half shade is added after the switch, so every style from 33 and 35 to 40
                // gets it.
                groupColorOperation.addOperation(ColorOperations.shade(0.5F));
            }

            if (lineFormatRec == null) {
                lineFormatRec = new LineFormatRec();
                seriesDoc.title = lineFormatRec;
            }
            // With no themed color, the line is reset and marked not automatic; this is the same
            // pair used for no line elsewhere. For example, styles 1 to 8 always take this path.
            if (lineColor == null) {
                lineFormatRec.reset();
                lineFormatRec.isAuto = false;
            } else {
                applyDefaultStyleToLineFormatRec(lineFormatRec,
                        drawingMLFormatContext.getLineFormat(1), lineColor,
                        groupColorOperation, true);
            }
        }

        // The background is styled only when the area record is absent or equal to a freshly
        // constructed one, and no fill effect is attached yet.
        BoundsRec _backgroundRec = seriesDoc.text;
        if ((_backgroundRec == null || (_backgroundRec != null && _backgroundRec.isSameAs(new BoundsRec())))
                && seriesDoc.link == null) {
            FillFormatContext gradPatfillFormatContext;
            
            byte _flags = chartDoc.flags;

            // For 3D charts, styles 18, 26 and 42 use theme fill slot 3 and all others use slot 1.
            // For 2D charts, styles above 16 use slot 3 except 33 to 40, which use slot 1 together
            // with 1 to 16.
            if (is3DChart) {
                if (_flags == 18 || _flags == 26 || _flags == 42) {
                    gradPatfillFormatContext = drawingMLFormatContext.getFillFormatAt(3);
                } else {
                    gradPatfillFormatContext = drawingMLFormatContext.getFillFormatAt(1);
                }
            } else {
                if (_flags > 16 && (33 > _flags || _flags > 40)) {
                    gradPatfillFormatContext = drawingMLFormatContext.getFillFormatAt(3);
                } else {
                    gradPatfillFormatContext = drawingMLFormatContext.getFillFormatAt(1);
                }
            }
            
            if (gradPatfillFormatContext != null) {
                // The fill color and its fade come from the same series index and count as the
                // line, so the border and fill of one series follow one color sequence.
                ColorInfo makeColorInfo = makeColorInfo(
                        drawingMLFormatContext, seriesDefaultIndex,
                        numberOfLines);

                // makeFillEffectFormatNsetAreaFormatColor writes the resolved colors into this
                // area record, so the record has to exist before the call.
                if (seriesDoc.text == null) {
                    seriesDoc.text = new BoundsRec();
                }
                seriesDoc.link = makeFillEffectFormatNsetAreaFormatColor(
                        gradPatfillFormatContext,
                        makeColorInfo.getColor(),
                        makeColorInfo.getColorOperation(), seriesDoc.text);
            }
        }

        // The 3D effect flag is applied whether or not the line or fill was changed above.
        applyDefaultEffectStyle(seriesDoc);
    }

    /**
     * Apply default formatting to wire-frame series.
     */
    private void applyDefaultStyleToDataFormatDocForSurfaceWireframe(
            DrawingMLFormatContext drawingMLFormatContext,
            ChartElement seriesDoc, 
            int seriesIndex, int numberOfLines) {
        // Wireframe surface series get only a line and no fill. The line uses theme line slot 3
        // for styles 18, 26 and 42 and slot 1 otherwise, colored by makeColorInfo.
        if (drawingMLFormatContext == null) {
            return;
        }

        LineFormatRec lineFormatRec = seriesDoc.title;
        if (lineFormatRec == null || lineFormatRec.isDefault()) {
            if (lineFormatRec == null) {
                lineFormatRec = new LineFormatRec();
                seriesDoc.title = lineFormatRec;
            }

            byte _flags = chartDoc.flags;

            LineFormatContext lineFormatContext = drawingMLFormatContext.getLineFormat(
                    _flags != 18 && _flags != 26 && _flags != 42 ? 1 : 3);
            
            ColorInfo makeColorInfo = this.makeColorInfo(
                    drawingMLFormatContext, seriesIndex, numberOfLines);

            applyDefaultStyleToLineFormatRec(lineFormatRec,
                    lineFormatContext, makeColorInfo.getColor(),
                    makeColorInfo.getColorOperation(), true);
        }

        applyDefaultEffectStyle(seriesDoc);
    }

	/**
	 * Applies the default fills to the series, or to every data point when
	 * the colors vary by point.
	 * 
	 * @param is3dChart
	 */
    private void applyDefaultStyleToDataPoints_Fills(boolean is3dChart) {
		// Without a theme format context there is nothing to derive colors from. The series
		// counter is still reset so the next pass starts from 0.
		DrawingMLFormatContext drawingMLFormatContext = chartDoc.getDrawingFormat();
		if (drawingMLFormatContext == null) {
			highestIdxOfAllSeriesOnAllGraphs = 0;
			return;
		}
		int size = this.chartDoc.getCellCount();
		// Each chart group is styled either as one series whose points inherit its format, or,
		// when colors vary by point or the chart type is 10, point by point.
		for (int groupIndex = 0; groupIndex < size; groupIndex++) {
			ChartGroup chartGroup = this.chartDoc.getCellAt(groupIndex);
			ChartSeries2 chartSeries = this.chartDoc.findSeriesByIndex(chartGroup.chartInfo.index);
			// chartInfo.index links the group to its chart-type series. Chart type 10, whose type
			// record is read below as a SurfaceRecord, always takes the per-point branch.
			if (!chartSeries.formatRecord.isVaryColors() && this.axisInformation.currentChartType != 10) {
				ChartElement dataSeriesDoc = chartGroup.primaryGroup;
				// The series uses its own start index plus one as its color position, and the
				// counter plus one as the series total.
				this.applyDefaultStyleToDataFormatDoc(drawingMLFormatContext,
						dataSeriesDoc, dataSeriesDoc.id.startIndex + 1,
						this.highestIdxOfAllSeriesOnAllGraphs + 1, is3dChart);
				for (ChartElement dataSeriesDoc2 : (ArrayList<ChartElement>) chartGroup.groups) {
					LineFormatRec borderFormat = dataSeriesDoc2.title;
					if (borderFormat == null
							|| borderFormat != null
							&& borderFormat.isDefault()) {
						// The series title record is non-null here, because
						// applyDefaultStyleToDataFormatDoc either found a non-default record or
						// created one. Points with no line of their own get an independent copy.
						dataSeriesDoc2.title = (LineFormatRec) chartGroup.primaryGroup.title.clone();
					}
					BoundsRec _backgroundRec = dataSeriesDoc2.text;
					// A point keeps its own background when it has a non-empty area record or its
					// own fill effect. Otherwise it copies both the series fill effect and area
					// record.
					if (_backgroundRec != null
							&& (_backgroundRec == null || !_backgroundRec.isSameAs(new BoundsRec()))
							|| dataSeriesDoc2.link != null) {
						continue;
					}
					FillEffect _backgroundRec2 = chartGroup.primaryGroup.link;
					if (_backgroundRec2 != null) {
						dataSeriesDoc2.link = (FillEffect) _backgroundRec2.clone();
						dataSeriesDoc2.text = (BoundsRec) chartGroup.primaryGroup.text.clone();
					}
				}
			} else {
				// For surface charts the count is the number of major-unit bands computed from the
				// data; for other charts it is the group's styleInfo.count.
				int lengthForGraph = this.axisInformation.currentChartType == 10 ? this.calcSurfaceChartElementCount()
						: (int) chartGroup.styleInfo.count;
				for (short seriesIndex = 0; seriesIndex < lengthForGraph; seriesIndex++) {
					ChartElement dataPointSeriesDoc = chartGroup.findGroupById(seriesIndex);
					if (dataPointSeriesDoc == null) {
						// Missing point formats are created from the series format. The index set
						// by makeDataPointFormat is overwritten with the loop index so each point
						// gets its own color position.
						dataPointSeriesDoc = this.makeDataPointFormat(chartGroup);
						dataPointSeriesDoc.id.index = seriesIndex;
					}
					// Surface charts whose SurfaceRecord has fillSurface off are drawn as
					// wireframes, so only their lines are styled.
					if (this.axisInformation.currentChartType == 10
							&& !((SurfaceRecord) chartSeries.chartType).fillSurface) {
						this.applyDefaultStyleToDataFormatDocForSurfaceWireframe(
								drawingMLFormatContext, dataPointSeriesDoc,
								seriesIndex + 1, lengthForGraph);
					} else {
						this.applyDefaultStyleToDataFormatDoc(
								drawingMLFormatContext, dataPointSeriesDoc,
								seriesIndex + 1, lengthForGraph, is3dChart);
					}
				}
				// For chart type 15, the series format itself is also styled, at color position
				// counter+3 out of counter+2 lines.
				if (this.axisInformation.currentChartType == 15) {
					ChartElement dataPointSeriesDoc = chartGroup.primaryGroup;
					this.applyDefaultStyleToDataFormatDoc(drawingMLFormatContext,
							dataPointSeriesDoc, this.highestIdxOfAllSeriesOnAllGraphs + 3,
							this.highestIdxOfAllSeriesOnAllGraphs + 2, is3dChart);
				}
			}
		}
		// Resetting here means a later pass reads 0 unless the counter is set again first.
		highestIdxOfAllSeriesOnAllGraphs = 0;
	}

    /**
     * Copies a theme line definition into a chart line record. The theme's LineFormat is read for
     * dash, weight and visibility, and lineColor, combined with textColorOperation and the theme's
     * own color operations, becomes the record color.
     */
    private void applyDefaultStyleToLineFormatRec(
            LineFormatRec lineFormatRec,
            LineFormatContext drawingLineFillFormat, 
            Color lineColor,
            GroupColorOperation textColorOperation, 
            boolean updateLinePattern) {
        if (drawingLineFillFormat == null) {
            return;
        }
        // A fresh LineFormat receives the theme settings via applyTo, so the theme context itself
        // is only read.
        LineFormat lineFormat = new LineFormat(false);
        drawingLineFillFormat.applyTo(lineFormat);        
        lineFormatRec.isAuto = false;

        if (lineColor != null) {
            ChartFormatUtil.applyLineColor(
                    lineFormatRec,
                    makeDrawingMLMSOColor(lineColor, textColorOperation, drawingLineFillFormat.color),
                    this.book.getFormatSet(),
                    chartDoc.drawingHost);
        }
        
        if (updateLinePattern) {
            // The integer stored under LineFormat.joinKey is mapped onto linePattern 0 to 4. For
            // example, 6 becomes 1 and 9 becomes 3; values outside 0 to 10 leave the pattern
            // unchanged.
            int dashStyle = lineFormat.getIntProperty(LineFormat.joinKey);
            if (dashStyle == 0) {
                lineFormatRec.linePattern = 0;
            } else if (dashStyle == 1 || dashStyle == 6 || dashStyle == 7) {
                lineFormatRec.linePattern = 1;
            } else if (dashStyle == 2 || dashStyle == 5) {
                lineFormatRec.linePattern = 2;
            } else if (dashStyle == 3 || dashStyle == 9 || dashStyle == 8) {
                lineFormatRec.linePattern = 3;
            } else if (dashStyle == 4 || dashStyle == 10) {
                lineFormatRec.linePattern = 4;
            }

            IShape.Key customDash = LineFormat.dashKey;
            // A positive value under dashKey is read as a picture index in the book. It overrides
            // the mapped pattern with the fill-effect pattern index of that picture.
            if (lineFormat.getIntProperty(customDash) > 0) {
                lineFormatRec.linePattern = XlsxReadUtil.getFillEffectPatternIndex(
                        this.book.pictures.getPicture(lineFormat.getIntProperty(customDash)));
            }
        }

        int lineStyle = lineFormat.getIntProperty(LineFormat.capKey);
        
        if (lineStyle == 1 || lineStyle == 2 || lineStyle == 3) {
            lineFormatRec.lineWeight = 1;
        } else if (lineStyle == 4) {
            lineFormatRec.lineWeight = 2;
        } else if (lineStyle == 0) {
            lineFormatRec.lineWeight = 0;
        }
        // The value under transparencyKey sets lineWeight on every path. 3.0 or more gives 2, 2.0
        // up to 3.0 gives 1, 1.0 up to 2.0 gives 0, and below 1.0 gives -1; for example, 2.5 gives
        // weight 1.
        IShape.Key width = LineFormat.transparencyKey;
        if (lineFormat.getDoubleProperty(width) >= 3.0) {
            lineFormatRec.lineWeight = 2;
        } else if (lineFormat.getDoubleProperty(width) >= 2.0) {
            lineFormatRec.lineWeight = 1;
        } else if (lineFormat.getDoubleProperty(width) >= 1.0) {
            lineFormatRec.lineWeight = 0;
        } else {
            lineFormatRec.lineWeight = -1;
        }

        // An invisible theme line is reset after all the fields above are set.
        if (!lineFormat.getBooleanProperty(LineFormat.visibleKey)) {
            lineFormatRec.reset();
        }
    }

    /**
     * Sets the automatic axis minimum and maximum from the data range.
     * 
     * @param minValue
     * @param maxValue
     */
    private void calcAutoAxisMinMax(double minValue, double maxValue) {
        // A flat range is widened before scaling: both zero gives 0 to 1, a negative value v gives
        // v to 0, and a positive v gives 0 to v.
        if (minValue == maxValue) {
            if (minValue == 0) {
                maxValue = 1;
            } else if (minValue < 0) {
                maxValue = 0;
            } else if (minValue > 0) {
                minValue = 0;
            }
        }

        // findDataMax is given the computed minimum, not the raw one. For data 3 to 17 with unit
        // 2, the minimum becomes 0 (the spread 14 exceeds 17/6) and the maximum stays 17.
        this.axisMin = findDataMin(minValue, maxValue);
        this.axisMax = findDataMax(this.axisMin, maxValue);

        // Both bounds are then snapped outward to unit multiples, so the example 0 to 17 becomes 0
        // to 18.
        this.axisMin = findMultipleNumber(this.axisMin, this.majorUnit, true);
        this.axisMax = findMultipleNumber(this.axisMax, this.majorUnit, false);
    }

    @SuppressWarnings("unchecked")
	private int calcSurfaceChartElementCount() {
        for (int ii = 0; ii < this.chartDoc.getCellCount(); ii++) {
            Double[] data = this.chartDoc.getCategoryValues(ii);
            // Groups with no category array are skipped. A group whose array holds only nulls ends
            // the scan at once with the default count of 8.
            if (data == null) {
                continue;
            }

            ArrayList<Double> list = new ArrayList<Double>(data.length);
            for (int kk = 0; kk < data.length; kk++) {
                if (data[kk] != null) {
                    list.add(data[kk]);
                }
            }
            int len = list.size();
            if (len == 0) {
                return MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT;
            }
            // The array is rebuilt without nulls only when some were dropped, because Arrays.sort
            // cannot order null entries.
            if (data.length != len) {
                data = new Double[len];
                data = list.toArray(data);
            }

            Arrays.sort(data);

            if (this.orgDataMin == null && this.orgDataMax == null) {
                this.orgDataMin = data[0];
                this.orgDataMax = data[data.length - 1];
            } else {
                this.orgDataMin = Math.min(this.orgDataMin, data[0]);
                this.orgDataMax = Math.max(this.orgDataMax, data[data.length - 1]);
            }
        }
        
        // Both bounds remain null when no group had a category array at all, and then the default
        // count of 8 is returned.
        if (this.orgDataMin == null || this.orgDataMax == null) {
            return MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT;
        }

        // The unit must be chosen before the bounds are computed, because calcAutoAxisMinMax snaps
        // the bounds to unit multiples.
        this.findAutoSurfaceMajor();
        this.calcAutoAxisMinMax(this.orgDataMin, this.orgDataMax);

        this.fitMajorUnitCount();

        // For values 0 to 100, the first unit is 20 and the bounds are 0 to 100. The fitting step
        // shrinks the unit to 10 (10 bands) and then steps back to 20, so the result is ceil(100 /
        // 20) = 5.
        return (int) Math.ceil((this.axisMax - this.axisMin)
                / (this.majorUnit));
    }

    /**
     * Returns the data maximum unchanged when it lies within one sixth of |originnum| of the
     * computed minimum. Otherwise it returns the maximum raised to at least 0. For example,
     * minimum 85 and maximum 100 differ by 15, which exceeds 85/6 ≈ 14.2, so the result is
     * max(100, 0) = 100.
     */
    private double findDataMax(double originnum, double zerocrossing) {
        if (Math.abs(originnum - zerocrossing) <=  
           (Math.abs(originnum * ADJ_FACTOR))
           ) {
            return zerocrossing;
        } else {
            return Math.max(zerocrossing , 0);
        }
    }

    /**
     * Returns the automatic minimum; a value close to zero becomes zero.
     * 
     * @param autoMin
     * @param autoMax
     * @return double
     */
    private double findDataMin(double autoMin, double autoMax) {
        // When the data spread is within one sixth of |autoMax|, the minimum drops by half the
        // spread instead of going to zero. For example, 90 to 100 has a spread of 10, which is
        // within 16.7, so the minimum becomes 85; a wider spread gives min(autoMin, 0).
        double decideZeroNum = Math.abs(autoMin - autoMax);
        if (decideZeroNum <= Math.abs(autoMax * ADJ_FACTOR)) {
            return autoMin - (decideZeroNum * 0.5);
        } else {
            return Math.min(autoMin , 0); 
        }
    }

    /**
     * Picks a major unit of the form 1, 2 or 5 times a power of ten.
     */
    private void findAutoSurfaceMajor() {

        // The target step is one sixth of the span. When the data is spread wide relative to its
        // maximum, or is a single value, the span is measured from zero for all-positive or
        // all-negative data, and all-zero data uses a fixed step of 0.2.
        double range = Math.abs(this.orgDataMax - this.orgDataMin);
        double majorCount;

        if ((range > Math.abs(this.orgDataMax * ADJ_FACTOR))
                || this.orgDataMin.equals(this.orgDataMax)) {
            if (this.orgDataMax == 0 && this.orgDataMin == 0) {
                majorCount = 0.2;
            } else {
                if (this.orgDataMin > 0) {
                    range = this.orgDataMax;
                } else if (this.orgDataMax < 0) {
                    range = -this.orgDataMin;
                }
                majorCount = range / 6.0;
            }
        } else {
        	majorCount = range / 6.0;
        }

        // The target is rounded up to the next 1, 2 or 5 times a power of ten. For example, a
        // target of 16.7 starts at 10 and stops at 20; a target that is already an exact power of
        // ten skips the loop.
        int digit_number = (int)Math.floor(ChartMath.log10(majorCount));
        double temp_num = Math.pow(10.0, digit_number);
        this.majorUnit = temp_num * 1.0;
        while (this.majorUnit < majorCount) {
            double ceilMajor;
            if ((ceilMajor = temp_num * 1.0) >= majorCount) {
                this.majorUnit = ceilMajor;
                return;
            } else if ((ceilMajor = 2.0 * temp_num) >= majorCount) {
                this.majorUnit = ceilMajor;
                return;
            } else if ((ceilMajor = temp_num * 5.0) >= majorCount) {
                this.majorUnit = ceilMajor;
                return;
            }
            ++digit_number;
            temp_num = Math.pow(10.0, digit_number);
        }
    }

    /**
     * Rounds originNum down or up to a multiple of multipleNumber.
     */
    private static double findMultipleNumber(double originNum,
            double multipleNumber, boolean is_floor) {
        // Snaps a value down (is_floor true) or up to a multiple of the unit. For example, -3.5
        // with unit 2 floors to -4, and 17 ceils to 18.
        double result = originNum / multipleNumber;
        return (is_floor ? Math.floor(result) : Math.ceil(result)) * multipleNumber;
    }

    /**
     * Keeps the number of major units of a surface chart close to 8.
     */
    private void fitMajorUnitCount() {

        double majorCount;

        // A count above 8 grows the unit one 1-2-5 step at a time, recomputing the bounds after
        // each step. The loop relies on adjustMajorUnit changing the unit, which it does for
        // leading digits 1, 2 and 5.
        if ((majorCount = (this.axisMax - this.axisMin) / this.majorUnit) > 8) {
            while (majorCount > 8) {
                this.adjustMajorUnit(true);
                this.calcAutoAxisMinMax(this.orgDataMin, this.orgDataMax);
                majorCount = (this.axisMax - this.axisMin) / this.majorUnit;
            }
        } else if (majorCount < 8) {
            // A count below 8 shrinks the unit until there are at least 8 bands. If that
            // overshoots past 8, one step back up follows, so the final count can end below 8, as
            // in the 0 to 100 example, which ends at 5.
            while (majorCount < 8) {
                this.adjustMajorUnit(false);
                this.calcAutoAxisMinMax(this.orgDataMin, this.orgDataMax);
                majorCount = (this.axisMax - this.axisMin) / this.majorUnit;
            }

            if ((this.axisMax - this.axisMin) / this.majorUnit > 8) {
                this.adjustMajorUnit(true);
                this.calcAutoAxisMinMax(this.orgDataMin, this.orgDataMax);
            }
        }
    }

    /**
     * Classifies how legend entries map to chart data. It returns 0 when entries map to series, 1
     * when they map to points of the first group, and 2 for radar charts. More than one chart-type
     * group always gives 0.
     */
    private byte getLegendType() {
    	ChartSeries2 tempSeries = ChartFormatUtil.getFirstChart(this.chartDoc);
        boolean isVaryColors = tempSeries.formatRecord.isVaryColors(); 
        boolean isPieType = tempSeries.isPieChart();
        boolean isDoughnutType = tempSeries.isDoughnutType();
        boolean isRadarType = tempSeries.isRadarType();

        if (this.chartDoc.seriesList.size() > 1) {
        	return 0;
        } else if (isDoughnutType) {
            return 1;
        } else if (isRadarType) {
            return 2;
        } else if (isPieType) {
            if (isVaryColors) {
                return 1;
            } else {
                return 0;
            }
        } else if (this.chartDoc.cellRefs.sheetItems.size() == 1
                && this.chartDoc.cellRefs.frameItems.isEmpty()
                && isVaryColors) {
            return 1;
        } else {
        	return 0;
        }
    }

    /**
     * Registers a handler for the DrawingML main namespace. Shape markup inside the chart goes to
     * ChartDrawingMLImportHandler with a picture-type import context whose blip store is tied to
     * this importer and the sheet's book.
     */
    private void initializeCustomHandlers() {
        new DrawingMLCTOfficeStyleSheet().themeElements = new DrawingMLCTBaseStyles();

        ColorResolver colorResolver = new ColorResolver();
        this.addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main",
                new ChartDrawingMLImportHandler(
                        new DrawingMLImportContext(Type.PICTURE,
                                new CVDrawingMLBlipStore(this,
                                        this.sheet.getBook())), null,
                        colorResolver, this));
    }

    /**
     * Reports whether the first two chart-type groups agree on the bar flag read by isFlag1. It
     * returns false when fewer than two groups exist or either lacks a category axis, and false
     * when exactly one group's first item is a bar record with that flag set.
     */
    private boolean isBothCategoryAxesAtSameDirection() {

        if (this.chartDoc.seriesList.size() < 2
                || this.chartDoc.getSeries(0).getLabel((byte) 0) == null
                || this.chartDoc.getSeries(1).getLabel((byte) 0) == null) {
            return false;
        }

        ChartTypeRecord chartTypeRec1 = this.chartDoc.getSeries(0).getItem(0).chartType;
        ChartTypeRecord chartTypeRec2 = this.chartDoc.getSeries(1).getItem(0).chartType;

        if (chartTypeRec1 instanceof ChartTypeBarRecord
                && ((ChartTypeBarRecord) chartTypeRec1).isFlag1()) {
            if (!(chartTypeRec2 instanceof ChartTypeBarRecord)
                    || !((ChartTypeBarRecord) chartTypeRec2).isFlag1()) {
                return false;
            }
        } else if (chartTypeRec2 instanceof ChartTypeBarRecord
                && ((ChartTypeBarRecord) chartTypeRec2).isFlag1()) {
            return false;
        }
        return true;
    }

    /**
     * Chooses the base color and color operations for a series from the style number. Styles come
     * in blocks of eight (1-8, 9-16, and so on up to 41-48). Positions 1 and 2 of a block use
     * pattern colors, positions 3 to 8 use accent1 to accent6, and style 41 uses pattern kind 4. A
     * style outside 1 to 48 yields a null color.
     */
    private ColorInfo makeColorInfo(
            DrawingMLFormatContext drawingMLFormatContext, int seriesIndex,
            int seriesCount) {
        GroupColorOperation groupColorOperation = new GroupColorOperation();
        Color temp_color;
        
        switch (chartDoc.flags) {
            case 1:
            case 9:
            case 17:
            case 25:
            case 33:
                temp_color = makePatternColor(drawingMLFormatContext,
                        1, groupColorOperation,
                        seriesIndex, seriesCount);
                break;
            
            case 2:
            case 10:
            case 18:
            case 26:
            case 34:
            case 42:
                temp_color = makePatternColor(drawingMLFormatContext,
                        2, groupColorOperation,
                        seriesIndex, seriesCount);
                break;
            
            case 3:
            case 11:
            case 19:
            case 27:
            case 35:
            case 43:
                temp_color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent1);
                break;
            
            case 4:
            case 12:
            case 20:
            case 28:
            case 36:
            case 44:
                temp_color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent2);
                break;
            
            case 5:
            case 13:
            case 21:
            case 29:
            case 37:
            case 45:
                temp_color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent3);
                break;
            
            case 6:
            case 14:
            case 22:
            case 30:
            case 38:
            case 46:
                temp_color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent4);
                break;
            
            case 7:
            case 15:
            case 23:
            case 31:
            case 39:
            case 47:
                temp_color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent5);
                break;
            
            case 8:
            case 16:
            case 24:
            case 32:
            case 40:
            case 48:
                temp_color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent6);
                break;
            
            case 41:
                temp_color = makePatternColor(drawingMLFormatContext,
                        4, groupColorOperation,
                        seriesIndex, seriesCount);
                break;

            default:
                temp_color = null;
                break;
        }

        // single accent color styles fade from series to series
        byte style = chartDoc.flags;
        // For the single-accent styles the operation is replaced by a fade across series. For
        // example, style 12 (accent2) at series 1 of 3 gets 1/4 × 140 - 70 = -35, which is a shade
        // of 0.65.
        if ((3 <= style && style <= 8)
                || (11 <= style && style <= 16)
                || (19 <= style && style <= 24)
                || (27 <= style && style <= 32)
                || (35 <= style && style <= 40)
                || (43 <= style && style <= 48)) {
            groupColorOperation = makeFadePattern(seriesIndex, seriesCount);
        }

        return new ColorInfo(temp_color, groupColorOperation);
    }

    /**
     * Builds a concrete color from a base color, an optional operation group that replaces the
     * base's own, and a deep copy of the theme color's operations appended after it. The copy
     * leaves the theme color unchanged. The result is resolved with toColor and rewrapped, so it
     * carries no pending operations.
     */
    private DrawingMLMSOColor makeDrawingMLMSOColor(Color lineColor1,
            GroupColorOperation textColorOperation1, DrawingMLMSOColor color) {
        DrawingMLMSOColor drawingMLMSOColor = new DrawingMLMSOColor(lineColor1);
        if (textColorOperation1 != null) {
            drawingMLMSOColor.colorOperation = textColorOperation1;
        }
        if (color != null) {
            drawingMLMSOColor.addOperations(color.colorOperation
                    .deepCopy());
        }
        return new DrawingMLMSOColor(drawingMLMSOColor.toColor((IShape) null));
    }

    /**
     * Spreads series evenly over the range -70 to +70. Negative values shade by (100 - |v|) / 100
     * and positive values tint by (100 - v) / 100. An exact 0 returns null, meaning no change; for
     * example, series 1 of 1 gives 0, and series 3 of 4 gives +14, a tint of 0.86.
     */
    private GroupColorOperation makeFadePattern(int seriesIndex,
            int seriesCount) {
        float tint_shade = seriesIndex / ((float) seriesCount + 1.0F) * 140.0F
                + (-70.0F);
        GroupColorOperation groupColorOperation = null;
        
        if (tint_shade < 0.0F) {
            groupColorOperation = ColorOperations.shade(((100.0F - Math.abs(tint_shade)) / 100.0F));
        } else if (tint_shade > 0.0F) {
            groupColorOperation = ColorOperations.tint(((100.0F - tint_shade) / 100.0F));
        }

        return groupColorOperation;

    }

    private FillEffect makeFillEffectFormatForFloorNWallsNPlotArea2D(
            DrawingMLFormatContext drawingMLFormatContext,
            BoundsRec dvalAreaFormat) {
        // A null result means no fill effect: there is no theme, no theme fill slot 1, or no color
        // for the style.
        if (drawingMLFormatContext == null) {
            return null;
        }        
        FillFormatContext fillFormatContext = drawingMLFormatContext.getFillFormatAt(1);
        if (fillFormatContext == null) {
            return null;
        }
        byte style = chartDoc.flags;
        Color color;
        GroupColorOperation groupColorOperation;
        // Styles up to 32 use plain lt1. Styles 33 to 40 use dk1 or their accent tinted 0.2.
        // Styles above 40 use dk1 tinted 0.95.
        if (style <= 32) {
            color = drawingMLFormatContext.getColorScheme().getColor(
                    ColorSchemeKey.lt1);
            groupColorOperation = null;
        } else {
            float alpha;
            if (style <= 40) {
                if (style <= 34) {
                    color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.dk1);
                } else if (style == 35) {
                    color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent1);
                } else if (style == 36) {
                    color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent2);
                } else if (style == 37) {
                    color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent3);
                } else if (style == 38) {
                    color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent4);
                } else if (style == 39) {
                    color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent5);
                } else if (style == 40) {
                    color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent6);
                } else {
                    color = null;
                }
                alpha = 0.2f;
            } else {
                color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.dk1);
                alpha = 0.95f;
            }
            groupColorOperation = ColorOperations.tint(alpha);
        }
        
        if (color != null) {
            // The area record's width field is set to 1 before its colors are filled in by the
            // shared fill builder.
            dvalAreaFormat.width = 1;
            return makeFillEffectFormatNsetAreaFormatColor(
                    fillFormatContext,
                    color, groupColorOperation, dvalAreaFormat);
        } else {
            return null;
        }
    }

    /**
     * Marker colors are combined with the operations of theme line slot 1, which must therefore
     * exist whenever this is called.
     */
    private MSOColor makeMarkerMSOColor(
            DrawingMLFormatContext drawingMLFormatContext, ColorInfo colorInfo) {
        return makeDrawingMLMSOColor(colorInfo.getColor(), colorInfo.getColorOperation(),
                drawingMLFormatContext.getLineFormat(1).color);
    }

    /**
     * Builds the pattern color of a series and adds the matching color
     * operations to colorOperation.
     * 
     * @param style
     * @param seriesIndex
     * @param totalSeriesCount
     * @return
     */
    private Color makePatternColor(
                                   DrawingMLFormatContext drawingMLFormatContext,
                                   int style,
                                   GroupColorOperation colorOperation, 
                                   int seriesIndex, int totalSeriesCount) {
        // Kinds 1 and 4 start from dk1 and vary only by tint. Kinds 2 and 3 pick an accent that
        // cycles with the series index; kind 3 also adds a half shade first. colorOperation is
        // extended in place, and the caller keeps using it.
        Color color = null;
        
        if (style == 1 || style == 4) {
            color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.dk1);
        } else if (style == 3) {
            colorOperation.addOperation(ColorOperations.shade(0.5F));
        }

        // The cycle has six steps. For kinds 2 and 3, an index that is a multiple of 6 maps to
        // accent6 and the indices after it map to accent1 to accent5; for kinds 1 and 4, each step
        // gets its own tint, and kind 4 uses lighter values than kind 1 at positions 1 and 4.
        switch (seriesIndex % 6) {
	        case 0: {
	            if (style == 1 || style == 4) {
	            	 colorOperation.addOperation(ColorOperations.tint(0.3F));
	            } else {
	                color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent6);
	            }
	            break;
	        }
	        case 1: {
	            if (style == 1) {
	            	 colorOperation.addOperation(ColorOperations.tint(0.885F));
	            } else if (style == 4) {
	            	colorOperation.addOperation(ColorOperations.tint(0.05F));
	            } else {
	                color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent1);
	            }
	            break;
	        }
	        case 2: {
	            if (style == 1 || style == 4) {
	            	colorOperation.addOperation(ColorOperations.tint(0.55F));
	            } else {
	                color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent2);
	            }
	            break;
	        }
	        case 3: {
	            if (style == 1 || style == 4) {
	                colorOperation.addOperation(ColorOperations.tint(0.78F));
	            } else {
	                color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent3);
	            }
	            break;
	        }
	        case 4: {
	            if (style == 1) {
	                colorOperation.addOperation(ColorOperations.tint(0.925F));
	            } else if (style == 4) {
	            	colorOperation.addOperation(ColorOperations.tint(0.15F));
	            } else {
	                color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent4);
	            }
	            break;
	        }
	        case 5: {
	            if (style == 1 || style == 4) {
	            	colorOperation.addOperation(ColorOperations.tint(0.7F));
	            } else {
	                color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent5);
	            }
	            break;
	        }
        }

        int index1;
        int index2;

        // These loops only count. index1 is the 1-based cycle of six that holds the series, and
        // index2 is one more than the number of full cycles in the total. For example, series 8 of
        // 10 gives 2 and 2, and the fade is 2/3 × 140 - 70 ≈ +23, a tint of about 0.77.
        for (index1 = 1; index1 * 6 < seriesIndex; index1++);
        for (index2 = 1; index2 * 6 <= totalSeriesCount; index2++);
        
        GroupColorOperation fadePatternOperation = makeFadePattern(
                index1, index2);
        
        // With fewer than six series, both counts are 1, the fade is exactly 0 and nothing is
        // added.
        if (fadePatternOperation != null) {
            colorOperation.addOperation(fadePatternOperation);
        }

        return color;
    }

    /**
     * @param fontColor
     */
    private void processDefaultFontColor(short fontColor) {
        
        int sizeOfSeriesList;
        
        ChartData chartDoc = this.chartDoc;
        ChartLabel titleLabel = chartDoc.legend;
        ChartLabel shapeFormat;
        
        if (titleLabel != null) {
            if (titleLabel.formatInfo == null) {
                TextFormatRec textProperties = titleLabel.textProperties;
                textProperties.autoColor = false;
                textProperties.fontColor = fontColor;
            }
        }

        DataPoint primaryAxis = chartDoc.primaryAxis;
        if (primaryAxis != null) {
            shapeFormat = primaryAxis.line;
            if (shapeFormat != null) {
                if (shapeFormat.formatInfo == null) {
                    TextFormatRec textProperties = shapeFormat.textProperties;
                    textProperties.autoColor = false;
                    textProperties.fontColor = fontColor;
                }
            }
        }

        sizeOfSeriesList = this.chartDoc.seriesList.size();
        
        for (int ii = 0; ii < sizeOfSeriesList; ++ii) {

            ChartSeries3 group = this.chartDoc.getSeries(ii);

            // Each chart-type group has three axis slots, 0 to 2, and both the axis tick text and
            // the axis line label of every slot are updated.
            setAxisDefaultFontColorIndex(fontColor,
            		                     group.getLabel((byte) 0),
                    group.getLine((byte) 0));
            setAxisDefaultFontColorIndex(fontColor,
            		                     group.getLabel((byte) 1),
                    group.getLine((byte) 1));
            setAxisDefaultFontColorIndex(fontColor,
            		                     group.getLabel((byte) 2),
                    group.getLine((byte) 2));

            ChartSeries2 datum;
            
            for (int iSeries = 0; 
            	  iSeries < group.items.size();
            	  iSeries++) {
            	
                datum = group.getItem(iSeries);
                
                if (datum.errorBars != null) {
                	shapeFormat = datum.errorBars.line;
                    if (shapeFormat != null
                    		&& shapeFormat.formatInfo == null) {
                        TextFormatRec textProperties = shapeFormat.textProperties;
                        textProperties.autoColor = false;
                        textProperties.fontColor = fontColor;
                    }
                }

                if (datum.marker != null) {
                	shapeFormat = datum.marker.line;
                    if (shapeFormat != null
                    		&& shapeFormat.formatInfo == null) {
                        TextFormatRec textProperties =shapeFormat.textProperties;
                        textProperties.autoColor = false;
                        textProperties.fontColor = fontColor;
                    }
                }
            }
        }

        LineSeries legend = this.chartDoc.getFirstFormulaRef();
        if (legend != null) {
        	shapeFormat = legend.line;
            if (shapeFormat != null
            		&& shapeFormat.formatInfo == null) {
                TextFormatRec textProperties = shapeFormat.textProperties;
                textProperties.fontColor = fontColor;
                textProperties.autoColor = false;
            }
        }

        ChartData chartDoc1 = this.chartDoc;
        DataSeries dataTable = chartDoc1.secondaryAxis;
        
        if (dataTable != null) {
            LineSeries tableLegend = dataTable.series;
            
            if (tableLegend != null) {
            	shapeFormat = tableLegend.line;
                if (shapeFormat != null
                		&& shapeFormat.formatInfo == null) {
                    TextFormatRec textProperties = shapeFormat.textProperties;
                    textProperties.fontColor = fontColor;
                    textProperties.autoColor = false;
                }
            }
        }

        // Overlays hang off both the sheet items and the frame items, so both lists are walked.
        setSeriesDefaultFontColor(chartDoc1.cellRefs.sheetItems, fontColor);
        setSeriesDefaultFontColor(this.chartDoc.cellRefs.frameItems, fontColor);

        for (int iGroup = 0; 
        	 iGroup < this.chartDoc.cellRefs.textItems.size();
        	 iGroup++) {
        	
            ChartLabel label = (ChartLabel) this.chartDoc.cellRefs.textItems.get(iGroup);

            if (label != null
            		&& label.formatInfo == null) {
                TextFormatRec textProperties = label.textProperties;
                textProperties.fontColor = fontColor;
                textProperties.autoColor = false;
            }
        }
    }

    /**
     * @param fontColor
     * @param ser
     * @param line
     */
    private void setAxisDefaultFontColorIndex(short fontColor,
            ChartSeries ser, ChartLabel line) {
        // An axis that carries its own font keeps its tick color. Only axes without shapeFormat
        // take the chart-wide color.
        if (ser != null 
        	 && ser.shapeFormat == null) {
            TickRec fillFormat = ser.fillFormat;
            if (fillFormat != null) {
                fillFormat.colorIndex = fontColor;
                fillFormat.isTextColorAuto = false;
            }
        }

        if (line != null
        	&& line.formatInfo == null) {
            TextFormatRec textProperties = line.textProperties;
            textProperties.fontColor = fontColor;
            textProperties.autoColor = false;
        }
    }

    /**
     * Every element of the list is cast to ChartGroup. Only overlay texts without their own font
     * take the color.
     */
    private void setSeriesDefaultFontColor(ArrayList seriesList, short fontColor) {

        int tempSize = seriesList.size();
        ChartGroup tempCellRef;
        ChartLabel overlayLabel;
        
        for (int ii = 0; ii < tempSize; ii++) {
            tempCellRef = (ChartGroup) seriesList.get(ii);

            int sizeOfOverlay = tempCellRef.overlays.size();
            
            for (int jj = 0; jj < sizeOfOverlay; jj++) {
                overlayLabel = ((TextBlock) tempCellRef.overlays.get(jj)).text;
                if (overlayLabel != null
                		&& overlayLabel.formatInfo == null) {
                    TextFormatRec textProperties = overlayLabel.textProperties;
                    textProperties.autoColor = false;
                    textProperties.fontColor = fontColor;
                }
            }
        }
    }

    /**
     * @param richText
     * @param label
     */
    private void setTextDocumentFont(RichText richText, ChartLabel label, short currentFont, short fontColor) {
        // Only the first run's font index reaches the label, so formatting of later runs is not
        // kept. Empty text leaves the label untouched.
        StringRun[] runs = richText.runs;
        if (runs != null
                && runs.length > 0) {
            SimpleRec formatInfo = label.formatInfo;

            if (formatInfo == null) {
                formatInfo = new SimpleRec();

                label.formatInfo = formatInfo;
            }
            formatInfo.index = currentFont;
            
            final TextFormatRec textProperties = label.textProperties;
            textProperties.autoColor = false;
            textProperties.fontColor = fontColor;
        }
    }

    /**
     * Appends the given text to the text record of the label.
     * 
     * @param label
     * @param addstring
     */
    private void setTextRec(ChartLabel label, String addstring) {

        // An empty string is ignored. Otherwise the text is appended, so repeated calls for one
        // label concatenate; for example, "Q1" followed by " total" gives "Q1 total".
        if (addstring.equals("")) {
            return;
        }

        StringRec docBox = label.layoutInfo;
        if (docBox == null) {
            docBox = new StringRec();
            label.layoutInfo = docBox;
        }

        if (docBox.text != null) {
            docBox.setText(docBox.text + addstring);
        } else {
            docBox.setText(addstring);
        }
    }

    /**
     * @return
     */
    public ChartSeries3 addNewChartGroup() {
        
        // The new group's index is the list size before it is added, so the index equals its
        // position in the list.
        ChartSeries3 result = new ChartSeries3(this.chartDoc);
        result.options.index = (short)this.chartDoc.seriesList.size();
        
        ChartGroupRecord options = result.options;
        options.firstRow = 0;
        options.secondRow = 0;
        options.count = 0;
        options.flags = 0x0;
        
        this.chartDoc.addSeries(result);
        
        return result;
    }

    @SuppressWarnings("unchecked")
    public void adjustSeriesOrder() {

        // Reorders the sheet items by ascending category count. Items with equal counts keep their
        // original order because each bucket is filled in list order; for example, counts 5, 3, 5
        // become 3, then the first 5, then the second 5.
        if (this.chartDoc.getCellCount() <= 1) {
            return;
        }

        TreeMap seriesTree = new TreeMap();
        for (ChartGroup cellRef : (ArrayList<ChartGroup>) this.chartDoc.cellRefs.sheetItems) {
            ArrayList bucket = (ArrayList) seriesTree.get(cellRef.getCategoryCount());
            if (bucket == null) {
                bucket = new ArrayList();
                seriesTree.put(cellRef.getCategoryCount(), bucket);
            }
            bucket.add(cellRef);
        }
        
        ArrayList orderedSeries = new ArrayList();
        for (Object bucket : seriesTree.values()) {
            orderedSeries.addAll((ArrayList) bucket);
        }
        this.chartDoc.cellRefs.sheetItems = orderedSeries;
    }

    public void adjustVisibleEntireDataLabel() {

        // Each of the six flags ends true only if it holds for every group at the group level
        // (point index -1). A flag is then switched on chart-wide but never switched off, and with
        // no groups nothing changes.
        int tempSize = this.chartDoc.getCellCount();
        boolean date = false;
        boolean categoryName = false;
        boolean highlightCell = false;
        boolean strValue = false;
        boolean cellReference = false;
        boolean showScale = false;

        for (int ii = 0; ii < tempSize; ii++) {


            if (ii == 0) {
                date = ChartFormatUtil.isEmphasizedAt(
                		this.chartDoc,
                		ii, -1);
                categoryName = ChartFormatUtil.isEnabledAt(this.chartDoc,
                		ii, -1);
                highlightCell = ChartFormatUtil.isAutoTextAt(this.chartDoc,
                		ii, -1);
                strValue = ChartFormatUtil.isVisibleAt(this.chartDoc,
                		ii, -1);
                cellReference = ChartFormatUtil.isShownAt(this.chartDoc,
                		ii, -1);
                showScale = ChartFormatUtil.isFlaggedAt(
                		this.chartDoc, ii,
                		-1);
            } else {
                if (date
                    && ChartFormatUtil.isEmphasizedAt(this.chartDoc, ii, -1)) {
                    date = true;
                } else {
                    date = false;
                }

                if (categoryName
                    && ChartFormatUtil.isEnabledAt(this.chartDoc, ii, -1)) {
                    categoryName = true;
                } else {
                    categoryName = false;
                }
                if (highlightCell
                    && ChartFormatUtil.isAutoTextAt(this.chartDoc, ii,  -1)) {
                    highlightCell = true;
                } else {
                    highlightCell = false;
                }
                if (strValue
                    && ChartFormatUtil.isVisibleAt(this.chartDoc, ii, -1)) {
                    strValue = true;
                } else {
                    strValue = false;
                }
                if (cellReference
                    && ChartFormatUtil.isShownAt(this.chartDoc, ii, -1)) {
                    cellReference = true;
                } else {
                    cellReference = false;
                }
                if (showScale
                    && ChartFormatUtil.isFlaggedAt(this.chartDoc, ii,  -1)) {
                    showScale = true;
                } else {
                    showScale = false;
                }
            }
        }

        if (date) {
            ChartFormatUtil.setSecondaryVisible(this.chartDoc, true);
        }
        if (categoryName) {
            ChartFormatUtil.setEnabled(this.chartDoc, true);
        }
        if (highlightCell) {
            ChartFormatUtil.setAutoText(this.chartDoc, true);
        }
        if (strValue) {
            ChartFormatUtil.setSeriesVisible(this.chartDoc, true);
        }
        if (cellReference) {
            ChartFormatUtil.setShown(this.chartDoc, true);
        }
        if (showScale) {
            ChartFormatUtil.setFlagged(this.chartDoc, true);
        }

    }

    public void applyDefaultLineStyleToFloorNChartAreaNDataTable(
            DrawingMLFormatContext drawingMLFormatContext,
            LineFormatRec lineFormatRec, boolean areaOnly) {
        if (drawingMLFormatContext == null) {
            return;
        }

        Color tmpColor;
        GroupColorOperation groupColorOperation;

        // Styles up to 40 use dk1 tinted 0.75. Darker styles use lt1. When the record is not
        // area-only, the nearest palette color is stored and the line is then reset and made
        // non-automatic, the same pair used for no line, without applying the theme line.
        if (chartDoc.flags <= 40) {
            tmpColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.dk1);
            groupColorOperation = ColorOperations.tint(0.75F);
        } else {
            tmpColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.lt1);
            if (areaOnly == false) {

                byte colorToIndex = this.book.getFormatSet().findNearestIndex(tmpColor);
                lineFormatRec.lineColorIndex = (short) colorToIndex;
                lineFormatRec.colorValue = this.book.getFormatSet().getColor(colorToIndex).getRGB();
                lineFormatRec.reset();
                lineFormatRec.isAuto = false;
                return;
            }

            groupColorOperation = null;
        }

        applyDefaultStyleToLineFormatRec(lineFormatRec,
                drawingMLFormatContext.getLineFormat(1), tmpColor,
                groupColorOperation, true);
    }

    public CellFont applyDefaultStyleFontColorToCellFont(CellFont font) {

        // Returns a recolored clone for styles 41 to 48 and the same object otherwise, so callers
        // must use the returned font.
        byte style = chartDoc.flags;
        if (41 <= style && style <= 48) {
            font = (CellFont) font.clone();
            font.color = 39;
        }

        return font;
    }

    public void applyDefaultStyleFontColorToChartFormatDoc(
            ChartSeries2 seriesDoc) {

        byte style = chartDoc.flags;
        if (41 <= style && style <= 48) {
            if (seriesDoc.errorBars != null) {
                ChartLabel line = seriesDoc.errorBars.line;
                if (line != null) {
                    applyDefaultStyleFontColorToTextDoc(line);
                }
            }

            if (seriesDoc.marker != null) {
                ChartLabel line = seriesDoc.marker.line;
                if (line != null) {
                    applyDefaultStyleFontColorToTextDoc(line);
                }
            }
        }
    }

    public void applyDefaultStyleFontColorToTextDoc(ChartLabel chartTextDoc) {
        ChartData chartDoc = this.chartDoc;
        byte style = chartDoc.flags;
        // Uses the same dark-style font swap as the axis variant. The label's own font, or the
        // chart default text font when it has none, is cloned, set to color index 39 and
        // registered, and the label's text color is also fixed to 39.
        if (41 <= style && style <= 48) {
            SimpleRec lblSeries = chartTextDoc.formatInfo;
            CellFont font = (CellFont) ((CellFont) (lblSeries == null
                    ? this.book.numberFormats.get(com.tf.cvchart.doc.ChartLabel.resolveSize(chartDoc.valueAxis.line))
                    : this.book.numberFormats.get(lblSeries.index))).clone();
            font.color = 39;
            short fontIndex = (short) this.book.numberFormats.indexOrAdd(font);

            if (lblSeries == null) {
                chartTextDoc.formatInfo = new SimpleRec(fontIndex);
            } else {
            	chartTextDoc.formatInfo.index = fontIndex;
            }
            final TextFormatRec textProperties = chartTextDoc.textProperties;
            textProperties.autoColor = false;
            textProperties.fontColor = 39;
        }
    }

    /**
     * Resets the frame to no line, no fill and no effect.
     */
    public void applyDefaultStyleNoLineNoFillNoEffectToFrame(AreaFormat frame) {
        if (frame != null) {
            if (frame.lineProps == null) {
                frame.lineProps = new LineFormatRec();
            }
            frame.lineProps.reset();
            frame.lineProps.isAuto = false;

            if (frame.fillProps == null) {
                frame.fillProps = new BoundsRec();
            }
            BoundsRec fillProps = frame.fillProps;
            fillProps.filled = false;
            fillProps.width = 0;
            
            // Clearing text drops any fill effect, so the frame keeps only the emptied line and
            // area records.
            frame.text = null;
        }
    }

    /**
     * Datapoint style handler 2D.
     */
    public void applyDefaultStyleToDataPoints_Fills2D() {
    	// The 2D flag makes applyDefaultStyleToDataFormatDoc choose the 2D theme fill slot rule.
    	applyDefaultStyleToDataPoints_Fills(false);
    }

    /**
     * Datapoint style handler 3D.
     */
    public void applyDefaultStyleToDataPoints_Fills3D() {
    		applyDefaultStyleToDataPoints_Fills(true);
    }

    /**
     * Apply the line & marker style for the general chart.
     */
    @SuppressWarnings("unchecked")
    public void applyDefaultStyleToDataPoints_Lines_Markers() {
        // Unlike the fill pass, this pass still runs without a theme format. Markers then get
        // fixed fallback values instead of theme colors.
        DrawingMLFormatContext drawingMLFormatContext = chartDoc.getDrawingFormat();
        
        for (int groupIndex = 0; groupIndex < chartDoc.getCellCount(); groupIndex++) {
            ChartGroup chartGroup = this.chartDoc.getCellAt(groupIndex);
            ChartElement elementDoc = chartGroup.primaryGroup;
            LineFormatRec borderFormat = elementDoc.title;
            ColorInfo colorInfo = null;
            
            // colorInfo stays null unless the series line was defaulted here with a theme, and
            // that decides where the marker fill color comes from below.
            if (borderFormat == null || borderFormat.isDefault()) {
                if (borderFormat == null) {
                    borderFormat = new LineFormatRec();
                    elementDoc.title = borderFormat;
                }

                if (drawingMLFormatContext != null) {
                    colorInfo = this.makeColorInfo(drawingMLFormatContext,
                    		elementDoc.id.startIndex + 1,
                    		highestIdxOfAllSeriesOnAllGraphs + 1);
                    
                    applyDefaultStyleToLineFormatRec(borderFormat,
                            drawingMLFormatContext.getLineFormat(1),
                            colorInfo.getColor(), colorInfo.getColorOperation(),
                            true);
                }
                
                // The weight derived from the theme is overridden: 1 for styles up to 8 and 2 for
                // all others.
                if (chartDoc.flags <= 8) {
                    borderFormat.lineWeight = 1;
                } else {
                    borderFormat.lineWeight = 2;
                }
            }

            MarkerFormatRecord markerFormat = elementDoc.shapeInfo;
            short symbol = markerFormat.symbol;
            
            if (symbol != 0 
               && !markerFormat.isNone) {

                // The marker fill is defaulted only when both fill fields still hold the sentinel.
                // When the line was just styled, it copies the line color and index; otherwise it
                // is themed, or set to the fixed value -16777216 with index 0 when there is no
                // theme.
                if ((markerFormat.fillColor == MARKER_DUMMY_VALUE)
                		&& (markerFormat.fillColorIndex == MARKER_DUMMY_VALUE)) {
                    if (colorInfo != null) {
                    	markerFormat.fillColorIndex =
                        		borderFormat.lineColorIndex;
                    	markerFormat.fillColor = 
                    			borderFormat.colorValue;

                        if (borderFormat.hasColor()) {
                            markerFormat.colorRef = borderFormat.color.copy();
                        }
                       
                    } else if (drawingMLFormatContext != null) {
                        ChartFormatUtil.applyMarkerColor(
                        		markerFormat,
                        		this.makeMarkerMSOColor(drawingMLFormatContext, 
                        		this.makeColorInfo(drawingMLFormatContext, elementDoc.id.startIndex + 1,
                                highestIdxOfAllSeriesOnAllGraphs + 1)),
                                this.book.getFormatSet(), chartDoc.drawingHost, true);
                    } else {
                    	markerFormat.fillColor =  -16777216;               
                    	markerFormat.fillColorIndex = 0;
                    }
                }

                if ((markerFormat.borderColor == MARKER_DUMMY_VALUE)
                		&& (markerFormat.borderColorIndex == MARKER_DUMMY_VALUE)) {

                    if (drawingMLFormatContext != null) {
                        ChartFormatUtil.applyMarkerColor(
                        		markerFormat,
                        		makeMarkerMSOColor(drawingMLFormatContext, 
                        		makeColorInfo(drawingMLFormatContext, 
                        		elementDoc.id.startIndex + 1, 
                                highestIdxOfAllSeriesOnAllGraphs + 1)),
                        		this.book.getFormatSet(), chartDoc.drawingHost, false);
                    } else {
                    	markerFormat.borderColor = -16777216;
                    	markerFormat.borderColorIndex = 0;
                    }
                }

                // Unset symbols cycle through a fixed order of nine by the series start index; for
                // example, start index 10 gives 10 % 9 = 1 and symbol 1. Symbols 9, 5 and 4 are
                // also marked filled.
                if (markerFormat.symbol == MARKER_DUMMY_VALUE) {
                    switch (elementDoc.id.startIndex % 9) {
                        case 0:
                        	markerFormat.symbol = 2;
                            break;
                        case 1:
                        	markerFormat.symbol = 1;
                            break;
                        case 2:
                        	markerFormat.symbol = 3;
                            break;
                        case 3:
                        	markerFormat.symbol = 4;
                            break;
                        case 4:
                        	markerFormat.symbol = 5;
                            break;
                        case 5:
                        	markerFormat.symbol = 8;
                            break;
                        case 6:
                        	markerFormat.symbol = 9;
                            break;
                        case 7:
                        	markerFormat.symbol = 6;
                            break;
                        case 8:
                        	markerFormat.symbol = 7;
                            break;
                        default:
                            break;
                    }

                    short newSymbol = markerFormat.symbol;
                    if (newSymbol == 9 || newSymbol == 5 || newSymbol == 4) {
                    	markerFormat.filled = true;
                    }
                }
                
                // Unset sizes are 140 for styles up to 8, 260 for styles 25 to 32, and 180
                // otherwise.
                if (markerFormat.size == MARKER_DUMMY_VALUE) {
                    byte style = chartDoc.flags;
                	markerFormat.size = (short) (style <= 8 ? 140
                	        : 25 <= style && style <= 32 ? 260 : 180);
                }
            } else {
            	// Markers with symbol 0 or flagged none get fixed colors and size 100. Symbol 0 is
            	// additionally hidden and filled, and a none marker has its symbol set to 0.
            	markerFormat.fillColor = -16777216;
            	markerFormat.fillColorIndex = 0;
            	markerFormat.borderColor = -16777216;
            	markerFormat.borderColorIndex = 0;
            	markerFormat.size = 100;

                if (symbol == 0) {
                	markerFormat.hidden = true;
                	markerFormat.filled = true;
                } else if (markerFormat.isNone) {
                	markerFormat.symbol = 0;
                }
            }

            applyDefaultEffectStyle(elementDoc);

            // Point formats inherit the series line when theirs is missing or default. A point
            // keeps its own marker only if it is visible and has no sentinel field left; otherwise
            // it receives a copy of the series marker.
            for (ChartElement element : (ArrayList<ChartElement>) chartGroup.groups) {
                borderFormat = element.title;

               if (borderFormat == null
                    || (borderFormat != null && borderFormat.isDefault())) {
               		element.title = 
                			(LineFormatRec)chartGroup.primaryGroup.title.clone();
               }

               markerFormat = element.shapeInfo;
               if (markerFormat.symbol != 0 && !markerFormat.isNone) {
                   if (markerFormat.fillColor == MARKER_DUMMY_VALUE
                		   && markerFormat.fillColorIndex == MARKER_DUMMY_VALUE) {
                       element.shapeInfo = (MarkerFormatRecord)chartGroup.primaryGroup.shapeInfo.clone();
                   }
                   markerFormat = element.shapeInfo;
                   if (markerFormat.borderColor == MARKER_DUMMY_VALUE
                           && markerFormat.borderColorIndex == MARKER_DUMMY_VALUE) {
                       element.shapeInfo = (MarkerFormatRecord)chartGroup.primaryGroup.shapeInfo.clone();
                   }
                   if (element.shapeInfo.symbol == MARKER_DUMMY_VALUE) {
                       element.shapeInfo = (MarkerFormatRecord)chartGroup.primaryGroup.shapeInfo.clone();
                   }
                   if (element.shapeInfo.size != MARKER_DUMMY_VALUE) {
                       continue;
                   }
               }
               element.shapeInfo = (MarkerFormatRecord)chartGroup.primaryGroup.shapeInfo.clone();
            }
        }

       highestIdxOfAllSeriesOnAllGraphs = 0;
    }

    /**
     * Styles a floor or wall element: dark-style font color, border line by kind, and a background
     * that is empty up to style 32 and themed above it.
     */
    public void applyDefaultStyleToFloorAndWalls(ChartSeries treeNodeSeries) {

        DrawingMLFormatContext drawingMLFormatContext = 
        		                    chartDoc.getDrawingFormat();

        if (treeNodeSeries == null || drawingMLFormatContext == null) {
            return;
        }

        applyDefaultStyleFontColorToAxisDoc(treeNodeSeries);

        // An option record with kind 3 is created when the element has none, so the line styling
        // below always has a record to write.
        ChartOption errorBars = treeNodeSeries.extraOptions;
        if (errorBars == null) {
            errorBars = new ChartOption((short)3);
            treeNodeSeries.extraOptions = errorBars;
        }

        // Kind 1 gets the floor and chart-area line style, kind 0 gets the reset line, and other
        // kinds keep their line.
        short kind = treeNodeSeries.kind;
        if (kind == 1) {
            applyDefaultLineStyleToFloorNChartAreaNDataTable(
                    drawingMLFormatContext,
                    errorBars.state, false);
        } else if (kind == 0) {
        	errorBars.state.reset();
        	errorBars.state.isAuto = false;
        }

       if (treeNodeSeries.errorBars == null) {
    	   treeNodeSeries.errorBars = new BoundsRec();
       }

       // Up to style 32 the area is emptied and no fill effect is set. Above it, the effect from
       // the 2D helper is stored, which can be null when the theme has no fill slot 1.
       if (chartDoc.flags <= 32) {
    	   BoundsRec trendline = treeNodeSeries.errorBars;
    	   trendline.filled = false;
    	   trendline.width = 0;
    	   return;
       }
       treeNodeSeries.trendline =
               makeFillEffectFormatForFloorNWallsNPlotArea2D(
                       drawingMLFormatContext,
                       treeNodeSeries.errorBars);
    }

    /**
     * Apply default style for drop lines, high-low lines, leader lines and
     * series lines.
     */
    public void applyDefaultStyleToOtherLines(LineFormatRec lineFormatRec) {
        DrawingMLFormatContext drawingMLFormatContext =
        		chartDoc.getDrawingFormat();
       
        if (drawingMLFormatContext == null) {
            return;
        }
        
        // Styles up to 32 use plain dk1, styles 33 to 40 use dk1 with a 0.25 shade added from 35
        // upward, and darker styles use lt1.
        byte style = chartDoc.flags;
        GroupColorOperation gc = null;
        Color color;
        
        if (style <= 32) {
            color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.dk1);
        } else if (style <= 40) {
            color =
                    drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.dk1);
            if (chartDoc.flags >= 35) {
                gc = ColorOperations.shade(0.25F);
            }
        } else {
            color = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.lt1);
        }
        
        applyDefaultStyleToLineFormatRec(lineFormatRec, drawingMLFormatContext.getLineFormat(1), color, gc, true);
    }

    public void applyDefaultStyleToUpDownBars(FontFormat dropBar, boolean noLine) {

        DrawingMLFormatContext drawingMLFormatContext = this.chartDoc.getDrawingFormat();

        if (drawingMLFormatContext == null) {
            return;
        }

        byte style = chartDoc.flags;
        Color borderColor;
        GroupColorOperation gc;
        
        // Border: styles up to 16, 33 and 34 use dk1; 35 to 40 use their accent shaded 0.25; all
        // other styles reset the line and get no color.
        if (style <= 16 || style == 33 || style == 34) {
            borderColor = drawingMLFormatContext.getColorScheme().getColor(
                    ColorSchemeKey.dk1);
            gc = null;
        } else if (35 <= style && style <= 40) {
            switch (style) {
                case 35: {
                    borderColor = drawingMLFormatContext.getColorScheme().getColor(
                            ColorSchemeKey.accent1);
                    break;
                }

                case 36: {
                    borderColor = drawingMLFormatContext.getColorScheme().getColor(
                            ColorSchemeKey.accent2);
                    break;
                }

                case 37: {
                    borderColor = drawingMLFormatContext.getColorScheme().getColor(
                            ColorSchemeKey.accent3);
                    break;
                }

                case 38: {
                    borderColor = drawingMLFormatContext.getColorScheme().getColor(
                            ColorSchemeKey.accent4);
                    break;
                }

                case 39: {
                    borderColor = drawingMLFormatContext.getColorScheme().getColor(
                            ColorSchemeKey.accent5);
                    break;
                }

                case 40: {
                    borderColor = drawingMLFormatContext.getColorScheme().getColor(
                            ColorSchemeKey.accent6);
                    break;
                }

                default: {
                    borderColor = null;
                    break;
                }
            }

            gc = ColorOperations.shade(0.25F);
        } else {
            dropBar.style.reset();
            dropBar.style.isAuto = false;
            borderColor = null;
            gc = null;
        }

        if (borderColor != null) {
            applyDefaultStyleToLineFormatRec(dropBar.style,
                    drawingMLFormatContext.getLineFormat(1), borderColor, gc,
                    true);
        }

        // background

        FillFormatContext fillFormatContext;
        byte fillStyle = chartDoc.flags;
        
        // Same slot rule as 2D series fills: styles above 16 use theme fill slot 3, except 33 to
        // 40, which use slot 1 together with 1 to 16.
        if (fillStyle > 16 && (33 > fillStyle || fillStyle > 40)) {
            fillFormatContext = drawingMLFormatContext.getFillFormatAt(3);
        } else {
            fillFormatContext = drawingMLFormatContext.getFillFormatAt(1);
        }

        if (fillFormatContext != null) {

            Color fillColor = drawingMLFormatContext.getColorScheme().getColor(
                    ColorSchemeKey.dk1);
            byte colorStyle = chartDoc.flags;
            GroupColorOperation fillOperation;
            
            // The fill starts from dk1, and noLine selects the other tint or shade of the same
            // style. For example, style 36 with noLine false becomes accent2 shaded 0.25; style 42
            // with noLine false falls through to plain dk1.
            if (colorStyle == 1 || colorStyle == 9 || colorStyle == 17
                    || colorStyle == 25 || colorStyle == 41) {
                if (!noLine) {
                    fillOperation = ColorOperations.tint(0.85F);
                } else {
                    fillOperation = ColorOperations.tint(0.25F);
                }
            } else if (colorStyle == 2 || colorStyle == 10 || colorStyle == 18
                    || colorStyle == 26) {
                if (noLine) {
                    fillOperation = ColorOperations.tint(0.05F);
                } else {
                    fillOperation = ColorOperations.tint(0.95F);
                }
            } else if ((3 <= colorStyle && colorStyle <= 8)
                    || (11 <= colorStyle && colorStyle <= 16)
                    || (19 <= colorStyle && colorStyle <= 24)
                    || (27 <= colorStyle && colorStyle <= 32)
                    || (43 <= colorStyle && colorStyle <= 48)) {
                switch (colorStyle) {
                    case 3:
                    case 11:
                    case 19:
                    case 27:
                    case 43:
                        fillColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent1);
                        break;
                    case 4:
                    case 12:
                    case 20:
                    case 28:
                    case 44:
                        fillColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent2);
                        break;
                    case 5:
                    case 13:
                    case 21:
                    case 29:
                    case 45:
                        fillColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent3);
                        break;
                    case 6:
                    case 14:
                    case 22:
                    case 30:
                    case 46:
                        fillColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent4);
                        break;
                    case 7:
                    case 15:
                    case 23:
                    case 31:
                    case 47:
                        fillColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent5);
                        break;
                    case 8:
                    case 16:
                    case 24:
                    case 32:
                    case 48:
                        fillColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent6);
                        break;
                    default:
                        break;
                }
                if (noLine) {
                    fillOperation = ColorOperations.tint(0.25F);
                } else {
                    fillOperation = ColorOperations.shade(0.25F);
                }
            } else if ((33 <= colorStyle && colorStyle <= 40) || colorStyle == 42) {
                if (noLine) {
                    fillColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.lt1);
                    fillOperation = null;
                } else if (colorStyle == 33) {
                    fillOperation = ColorOperations.tint(0.85F);
                } else if (colorStyle == 34) {
                    fillOperation = ColorOperations.tint(0.95F);
                } else if (35 <= colorStyle && colorStyle <= 40) {
                    switch (colorStyle) {
                        case 35:
                            fillColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent1);
                            break;
                        case 36:
                            fillColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent2);
                            break;
                        case 37:
                            fillColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent3);
                            break;
                        case 38:
                            fillColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent4);
                            break;
                        case 39:
                            fillColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent5);
                            break;
                        case 40:
                            fillColor = drawingMLFormatContext.getColorScheme().getColor(ColorSchemeKey.accent6);
                            break;
                        default:
                            break;
                    }
                    fillOperation = ColorOperations.shade(0.25F);
                } else {
                    fillOperation = null;
                }
            } else {
                fillOperation = null;
            }

            // The resolved fill colors are written into the bar's colorInfo area record and the
            // effect is stored in font.
            dropBar.font = makeFillEffectFormatNsetAreaFormatColor(
                    fillFormatContext, fillColor, fillOperation, dropBar.colorInfo);
        }
    }

    /**
     * @param keyTag
     * @return
     */
    public ChartDataRec create3DRec(byte keyTag) {
        // Builds the 3D view record in two steps. First it chooses fixed defaults for right-angle
        // axes (when both isRAngAx and rAngAx are set), for keyTag 4, or for anything else. Then
        // it replaces each default for which the file gave a value.
        ChartDataRec blobRec = new ChartDataRec();

        AxisInformation axisInformation = this.axisInformation;
        if (axisInformation.isRAngAx
                && axisInformation.rAngAx) {

            ChartMath.setFlag(blobRec.flags, (short)0x0020, true);
            blobRec.cacheX = 0x0000;
            blobRec.cacheY = 0x0000;
            blobRec.step = 0x0064;

            blobRec.endIndex = 0x000F;
            blobRec.startIndex = 0x000F;
            blobRec.precision = 0x0096;
            blobRec.count = 0x42;
            blobRec.type = 0x14;
            blobRec.cachedValue = 0.0;

            blobRec.flags = 0x0014;
        } else {
            if (keyTag == 4) {
                blobRec.endIndex = 0x001E;
                blobRec.step = 0x0064;
                blobRec.startIndex = 0x001E;

                blobRec.type = 0x14;
                blobRec.precision = 0x0096;
                blobRec.count = 0x64;

                blobRec.flags = 0x0016;
            } else {

                blobRec.endIndex = 0x000F;
                blobRec.step = 0x0064;
                blobRec.startIndex = 0x000F;

                blobRec.type = 0x14;
                blobRec.precision = 0x0096;
                blobRec.count = 0x5E;

                blobRec.flags = 0x0015;
            }
        }

        // Mapping of file values to record fields: perspective to endIndex, depthPercent to step,
        // rotX to startIndex, rotY to type, gap3d to precision and hPercent to count.
        if (this.axisInformation.isPerspective) {
        	blobRec.endIndex = 
                   this.axisInformation.perspective;
        }
        if (this.axisInformation.isDepthPercent) {
        	blobRec.step = 
                   this.axisInformation.depthPercent;
        }
        if (this.axisInformation.isRotX) {
        	blobRec.startIndex = 
                   this.axisInformation.rotX;
        }
        if (this.axisInformation.isRotY) {
            blobRec.type = this.axisInformation.rotY;
        }
        if (this.axisInformation.isGap3d) {
            blobRec.precision = 
                   this.axisInformation.gap3d;
        }
        if (this.axisInformation.isHPercent) {
            blobRec.count = 
                   this.axisInformation.hPercent;
            // When a height percentage is given with right-angle axes, the 0x0004 bit is cleared
            // if ChartMath.isBitSet reports it set.
            if (ChartMath.isBitSet(blobRec.flags, (short)0x0004, 2)
                 && this.axisInformation.isRAngAx
                 && this.axisInformation.rAngAx) {
                blobRec.flags = ChartMath.setFlag(blobRec.flags, (short)0x0004, false);
            }
        }
        return blobRec;
    }

	@Override
	public TagAction createTagAction(String uri) {
		// A null or empty name has no action. Dispatching on the first letter limits the string
		// comparisons to names that share it.
		if (uri == null) {
			return null;
		}
		if (uri.length() == 0) {
			return null;
		}
		// DUMMY_ACTION accepts elements that are recognized but ignored, and unknown names fall
		// through to null. None of these names appear in the map filled by initTagActions.
		switch (uri.charAt(0)) {
		case 'a':
			if (uri.equals("applyToEnd")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("applyToFront")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("applyToSides")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("area3DChart")) {
				return new TagArea3DChartAction(this);
			} else if (uri.equals("areaChart")) {
				return new TagAreaChartAction(this);
			} else if (uri.equals("autoTitleDeleted")) {
				return new TagAutoTitleDeletedAction(this);
			} else if (uri.equals("autoUpdate")) {
				return XMLPartImporter.DUMMY_ACTION;
			}
		break;
		case 'b':
			if (uri.equals("barChart")) {
				return new TagBarChartAction(this);
			} else if (uri.equals("barDir")) {
				return new TagBarDirAction(this);
			} else if (uri.equals("backWall")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("backward")) {
				return new TagBackwardAction(this);
			} else if (uri.equals("bandFmt")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("bandFmts")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("bar3DChart")) {
				return new TagBar3DChartAction(this);
			} else if (uri.equals("baseTimeUnit")) {
				return new TagBaseTimeUnitAction(this);
			} else if (uri.equals("bubble3D")) {
				return new TagBubble3DAction(this);
			} else if (uri.equals("bubbleChart")) {
				return new TagBubbleChartAction(this);
			} else if (uri.equals("bubbleScale")) {
				return new TagBubbleScaleAction(this);
			} else if (uri.equals("bubbleSize")) {
				return new TagBubbleSizeAction(this);
			} else if (uri.equals("builtInUnit")) {
				return XMLPartImporter.DUMMY_ACTION;
			}
		break;
		case 'c':
			if (uri.equals("chartObject")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("clrMapOvr")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("crossesAt")) {
				return new TagCrossesAtAction(this);
			} else if (uri.equals("custSplit")) {
				return new TagCustSplitAction(this);
			} else if (uri.equals("custUnit")) {
				return XMLPartImporter.DUMMY_ACTION;
			}
		break;
		case 'd':
			if (uri.equals("data")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("date1904")) {
				return new TagDate1904Action(this);
			} else if (uri.equals("dateAx")) {
				return new TagdateAxAction(this);
			} else if (uri.equals("delete")) {
				return new TagDeleteAction(this);
			} else if (uri.equals("depthPercent")) {
				return new TagDepthPercentAction(this);
			} else if (uri.equals("dispBlanksAs")) {
				return new TagDispBlanksAsAction(this);
			} else if (uri.equals("dispEq")) {
				return new TagDispEqAction(this);
			} else if (uri.equals("dispRSqr")) {
				return new TagDispRSqrAction(this);
			} else if (uri.equals("dispUnits")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("dispUnitsLbl")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("dLbl")) {
				return new TagDLblAction(this);
			} else if (uri.equals("dLblPos")) {
				return new TagDLblPosAction(this);
			} else if (uri.equals("dLbls")) {
				return new TagDLblsAction(this);
			} else if (uri.equals("doughnutChart")) {
				return new TagDoughnutChartAction(this);
			} else if (uri.equals("downBars")) {
				return new TagDownBarsAction(this);
			} else if (uri.equals("dPt")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("dropLines")) {
				return new TagDropLinesAction(this);
			} else if (uri.equals("dTable")) {
				return new TagDTableAction(this);
			}
		break;
		case 'e':
			if (uri.equals("errBars")) {
				return new TagErrBarsAction(this);
			} else if (uri.equals("errBarType")) {
				return new TagErrBarTypeAction(this);
			} else if (uri.equals("errDir")) {
				return new TagErrDirAction(this);
			} else if (uri.equals("errValType")) {
				return new TagErrValTypeAction(this);
			} else if (uri.equals("evenFooter")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("evenHeader")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("explosion")) {
				return new TagExplosionAction(this);
			} else if (uri.equals("ext")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("externalData")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("extLst")) {
				return XMLPartImporter.DUMMY_ACTION;
			}
		break;
		case 'f':
			if (uri.equals("firstFooter")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("firstHeader")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("firstSliceAng")) {
				return new TagFirstSliceAngAction(this);
			} else if (uri.equals("floor")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("fmtId")) {
				return new TagFmtIdAction(this);
			} else if (uri.equals("formatCode")) {
				return new TagFormatCodeAction(this);
			} else if (uri.equals("formatting")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("forward")) {
				return new TagForwardAction(this);
			}
		break;
		case 'g':
			if (uri.equals("gapDepth")) {
				return new TagGapDepthAction(this);
			} else if (uri.equals("gapWidth")) {
				return new TagGapWidthAction(this);
			} else if (uri.equals("grouping")) {
				return new TagGroupingAction(this);
			}
		break;
		case 'h':
			if (uri.equals("h")) {
				return new TagHAction(this);
			} else if (uri.equals("hiLowLines")) {
				return new TagHiLowLinesAction(this);
			} else if (uri.equals("hMode")) {
				return new TagHModeAction(this);
			} else if (uri.equals("holeSize")) {
				return new TagHoleSizeAction(this);
			} else if (uri.equals("hPercent")) {
				return new TagHPercentAction(this);
			} 
		break;
		case 'i':
			if (uri.equals("intercept")) {
				return new TagInterceptAction(this);
			} else if (uri.equals("invertIfNegative")) {
				return XMLPartImporter.DUMMY_ACTION;
			}
		break;
		case 'l':
			if (uri.equals("layoutTarget")) {
				return new TagLayoutTargetAction(this);
			} else if (uri.equals("leaderLines")) {
				return new TagLeaderLinesAction(this);
			} else if (uri.equals("legacyDrawningHF")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("line3DChart")) {
				return new TagLine3DChartAction(this);
			} else if (uri.equals("lineChart")) {
				return new TagLineChartAction(this);
			} else if (uri.equals("logBase")) {
				return new TagLogBaseAction(this);
			} else if (uri.equals("lvl")) {
				return XMLPartImporter.DUMMY_ACTION;
			}
		break;
		case 'm':
			if (uri.equals("majorTickMark")) {
				return new TagMajorTickMarkAction(this);
			} else if (uri.equals("majorTimeUnit")) {
				return new TagMajorTimeUnitAction(this);
			} else if (uri.equals("majorUnit")) {
				return new TagMajorUnitAction(this);
			} else if (uri.equals("manualLayout")) {
				return new TagManualLayoutAction(this);
			} else if (uri.equals("marker")) {
				return new TagMarkerAction(this);
			} else if (uri.equals("max")) {
				return new TagMaxAction(this);
			} else if (uri.equals("min")) {
				return new TagMinAction(this);
			} else if (uri.equals("minorGridlines")) {
				return new TagMinorGridlinesAction(this);
			} else if (uri.equals("minorTickMark")) {
				return new TagMinorTickMarkAction(this);
			} else if (uri.equals("minorTimeUnit")) {
				return new TagMinorTimeUnitAction(this);
			} else if (uri.equals("minorUnit")) {
				return new TagMinorUnitAction(this);
			} else if (uri.equals("minus")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("multiLvlStrCache")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("multiLvlStrRef")) {
				return XMLPartImporter.DUMMY_ACTION;
			}
		break;
		case 'n':
			if (uri.equals("name")) {
				return new TagNameAction(this);
			} else if (uri.equals("noEndCap")) {
				return new TagNoEndCapAction(this);
			} else if (uri.equals("noMultiLvlLbl")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("numLit")) {
				return new TagNumLitAction(this);
			}
		break;
		case 'o':
			if (uri.equals("oddFooter")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("oddHeader")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("ofPieChart")) {
				return new TagOfPieChartAction(this);
			} else if (uri.equals("ofPieType")) {
				return new TagOfPieTypeAction(this);
			} else if (uri.equals("overlap")) {
				return new TagOverlapAction(this);
			} else if (uri.equals("overlay")) {
				return XMLPartImporter.DUMMY_ACTION;
			}
		break;
		case 'p':
			if (uri.equals("period")) {
				return new TagPeriodAction(this);
			} else if (uri.equals("perspective")) {
				return new TagPerspectiveAction(this);
			} else if (uri.equals("pictureFormat")) {
				return new TagPictureFormatAction(this);
			} else if (uri.equals("pictureOptions")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("pictureStackUnit")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("pie3DChart")) {
				return new TagPie3DChartAction(this);
			} else if (uri.equals("pieChart")) {
				return new TagPieChartAction(this);
			} else if (uri.equals("pivotFmt")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("pivotFmts")) {
				return new TagPivotFmtsAction(this);
			} else if (uri.equals("pivotSource")) {
				return new TagPivotSourceAction(this);
			} else if (uri.equals("plotVisOnly")) {
				return new TagPlotVisOnlyAction(this);
			} else if (uri.equals("plus")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("protection")) {
				return XMLPartImporter.DUMMY_ACTION;
			}
		break;
		case 'r':
			if (uri.equals("radarChart")) {
				return new TagRadarChartAction(this);
			} else if (uri.equals("radarStyle")) {
				return new TagRadarStyleAction(this);
			} else if (uri.equals("rAngAx")) {
				return new TagRAngAxAction(this);
			} else if (uri.equals("rich")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("rotX")) {
				return new TagRotXAction(this);
			} else if (uri.equals("rotY")) {
				return new TagRotYAction(this);
			} else if (uri.equals("roundedCorners")) {
				return XMLPartImporter.DUMMY_ACTION;
			}
		break;
		case 's':
			if (uri.equals("scatterChart")) {
				return new TagScatterChartAction(this);
			} else if (uri.equals("scatterStyle")) {
				return new TagScatterStyleAction(this);
			} else if (uri.equals("secondPiePt")) {
				return new TagSecondPiePtAction(this);
			} else if (uri.equals("secondPieSize")) {
				return new TagSecondPieSizeAction(this);
			} else if (uri.equals("selection")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("separator")) {
				return new TagSeparatorAction(this);
			} else if (uri.equals("serAx")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("serLines")) {
				return new TagSerLinesAction(this);
			} else if (uri.equals("shape")) {
				return new TagShapeAction(this);
			} else if (uri.equals("showBubbleSize")) {
				return new TagShowBubbleSizeAction(this);
			} else if (uri.equals("showCatName")) {
				return new TagShowCatNameAction(this);
			} else if (uri.equals("showDLblsOverMax")) {
				return new TagShowDLblsOverMaxAction(this);
			} else if (uri.equals("showHorzBorder")) {
				return new TagShowHorzBorderAction(this);
			} else if (uri.equals("showKeys")) {
				return new TagShowKeysAction(this);
			} else if (uri.equals("showLeaderLines")) {
				return new TagShowLeaderLinesAction(this);
			} else if (uri.equals("showLegendKey")) {
				return new TagShowLegendKeyAction(this);
			} else if (uri.equals("showNegBubbles")) {
				return new TagShowNegBubblesAction(this);
			} else if (uri.equals("showOutline")) {
				return new TagShowOutlineAction(this);
			} else if (uri.equals("showPercent")) {
				return new TagShowPercentAction(this);
			} else if (uri.equals("showSerName")) {
				return new TagShowSerNameAction(this);
			} else if (uri.equals("showVal")) {
				return new TagShowValAction(this);
			} else if (uri.equals("showVertBorder")) {
				return new TagShowVertBorderAction(this);
			} else if (uri.equals("sideWall")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("size")) {
				return new TagSizeAction(this);
			} else if (uri.equals("sizeRepresents")) {
				return new TagSizeRepresentsAction(this);
			} else if (uri.equals("smooth")) {
				return new TagSmoothAction(this);
			} else if (uri.equals("splitPos")) {
				return new TagSplitPosAction(this);
			} else if (uri.equals("splitType")) {
				return new TagSplitTypeAction(this);
			} else if (uri.equals("spPr")) {
				return new TagChartSpPrAction(this);
			} else if (uri.equals("stockChart")) {
				return new TagStockChartAction(this);
			} else if (uri.equals("strLit")) {
				return new TagStrLitAction(this);
			} else if (uri.equals("style")) {
				return new TagChartStyleAction(this);
			} else if (uri.equals("surface3DChart")) {
				return new TagSurface3DChartAction(this);
			} else if (uri.equals("surfaceChart")) {
				return new TagSurfaceChartAction(this);
			} else if (uri.equals("symbol")) {
				return new TagSymbolAction(this);
			}
		break;
		case 't':
			if (uri.equals("thickness")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("tickLblSkip")) {
				return new TagTickLblSkipAction(this);
			} else if (uri.equals("tickMarkSkip")) {
				return new TagTickMarkSkipAction(this);
			} else if (uri.equals("title")) {
				return new TagTitleAction(this);
			} else if (uri.equals("trendline")) {
				return new TagTrendlineAction(this);
			} else if (uri.equals("trendlineLbl")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("trendlineType")) {
				return new TagTrendlineTypeAction(this);
			} else if (uri.equals("txPr")) {
				return new TagTxPrAction(this);
			}
		break;
		case 'u':
			if (uri.equals("upBars")) {
				return new TagUpBarsAction(this);
			} else if (uri.equals("upDownBars")) {
				return new TagUpDownBarsAction(this);
			} else if (uri.equals("userInterface")) {
				return XMLPartImporter.DUMMY_ACTION;
			} else if (uri.equals("userShapes")) {
				return new TagUserShapesAction(this);
			}
		break;
		case 'v':
			if (uri.equals("varyColors")) {
				return new TagVaryColorsAction(this);
			} else if (uri.equals("view3D")) {
				return new TagView3DAction(this);
			}
		break;
		case 'w':
			if (uri.equals("w")) {
				return new TagWAction(this);
			} else if (uri.equals("wireframe")) {
				return new TagWireframeAction(this);
			} else if (uri.equals("wMode")) {
				return new TagWModeAction(this);
			}
		break;
		case 'x':
			if (uri.equals("x")) {
				return new TagXAction(this);
			} else if (uri.equals("xMode")) {
				return new TagXModeAction(this);
			} else if (uri.equals("xVal")) {
				return XMLPartImporter.DUMMY_ACTION;
			}
		break;
		case 'y':
			if (uri.equals("y")) {
				return new TagYAction(this);
			} else if (uri.equals("yMode")) {
				return new TagYModeAction(this);
			} else if (uri.equals("yVal")) {
				return XMLPartImporter.DUMMY_ACTION;
			}
		break;
		}
		return null;
	}
    
	@Override
	public boolean doImport() {
	        // The theme override must load before the parse, so styling reads the override. Only
	        // the first relationship of that type is used, and chartDoc must already be set
	        // because the theme is stored on it.
	        Relationships rels = this.rels;
	        if (rels != null) {
	            
	            Relationship[] relations;
	            try {
	            	relations = rels
	    	                .getRelationshipsByType(
	    	                	    new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride"));
	    		} catch (URISyntaxException e) {
	    			TFLog.trace(Category.CALC, e.getMessage(), e);
	    			relations = null;
	    		}
	            
	            if (relations != null) {
	                Relationship relation = relations[0];
	                if (relation != null) {
	                    try {
	                        CVThemeImporter importer = new CVThemeImporter(this, this.archive,
	                                                       relation.resolveTarget(this.rels).toString(), 
	                                                       this.book, session);
	                        importer.doImport();
	                        this.chartDoc.formatContext = importer.getTheme();
	                    } catch (PartNotFoundException e) {
	                    	TFLog.trace(Category.CALC, e.getMessage(), e);
	        		}
	             }
	         }
	      }
	        // Defaults shared through Sheet are reset only after a successful parse of this part.
	        boolean retVal = super.doImport();
	        if (retVal) {
	            Sheet.resetDefaults();
	        }
	        
	        for (int ii = 0; ii < this.childImporters.size(); ii++) {
	            // The non-short-circuit & runs every child importer even after a failure.
	            // Afterwards, scheme colors in each chart drawing's shapes are converted to RGB.
	            retVal = retVal & this.childImporters.get(ii).doImport();
	            
	            if (this.childImporters.get(ii) 
	            		instanceof DrawingMLChartDrawingImporter) {
	                XlsxReadUtil.convertShapesSchemeColorToRGB(((DrawingMLChartDrawingImporter) 
	                		this.childImporters.get(ii)).getDrawingContainer().getEnvironment());
	            }
	        }
	        return retVal;
	}

    /**
     * Apply the various defaults.
     */
    public void doPostProcessForChartDoc() {
        
        // Point items and then frame items are numbered after the chart groups. For example, 3
        // groups, 2 point items and 1 frame item give start and end indices 3, 4 and 5.
        short lastIndex = (short)this.chartDoc.getCellCount();
        
        for (int ii = 0; 
        	 ii < this.chartDoc.cellRefs.pointItems.size();
        	 ii++) {
        	
        	DataFormatRecord index = ((ChartGroup) this.chartDoc.
        			                 cellRefs.pointItems.get(ii)).primaryGroup.id;
        	index.startIndex = lastIndex;
        	index.endIndex = lastIndex;
        	lastIndex++;
        }
        
        
        for (int ii=0; ii < this.chartDoc.cellRefs.frameItems.size(); ii++) {            
        	DataFormatRecord fmt = this.chartDoc.getCellRef(ii).
        			                                    primaryGroup.id;
        	fmt.startIndex = lastIndex;
        	fmt.endIndex = lastIndex;
        	lastIndex++;
        }

        for (int ii = 0; ii < this.chartDoc.seriesList.size(); ii++) {
            if ((this.chartDoc.getSeries(ii).getLabel((byte) 0) != null) && (this.chartDoc.getSeries(ii).
                    getLabel((byte) 0).seriesProps != null)) {

                // When the first axis position starts with l or r and the second with b or t,
                // label slots 0 and 1 are swapped. The moved label gets kind 1 and the new slot 0
                // gets kind 0.
                char[] position = axisInformation.axPosition[ii];
                if ((position[0] == 'l' || position[0] == 'r')
                        && (position[1] == 'b' || position[1] == 't')) {
                    ChartSeries tempSeries = this.chartDoc.getSeries(ii).
                    		                 getLabel((byte) 0);
                    tempSeries.kind = 1;
                    this.chartDoc.getSeries(ii).setLabel(
                            (byte) 0, 
                            this.chartDoc.getSeries(ii).getLabel(
                                                          (byte) 1));
                    this.chartDoc.getSeries(ii).setLabel(
                            (byte) 1, tempSeries);
                    this.chartDoc.getSeries(ii).getLabel(
                             (byte) 0).kind = 0;
                }
            }
        }

        for (int ii = 0; ii < this.chartDoc.seriesList.size(); ii++) {
           if (this.chartDoc.getSeries(ii).getLabel((byte) 0) != null) {
               if ((this.chartDoc.getSeries(ii).getLabel(
            		   (byte) 0).markerFormat != null && 
            		   this.chartDoc.getSeries(ii).getLabel(
            			    (byte) 0).markerFormat.isItalic) ||
            		   (this.chartDoc.getSeries(ii).getLabel(
            			       (byte) 0).seriesProps != null && 
            		    this.chartDoc.getSeries(ii).getLabel(
            			     (byte) 0).seriesProps.reversed)) {
            	 
            	   // A reversed axis flips the stored at-maximum flag of its slot instead of
            	   // setting it, so the flag read from the file is inverted.
            	   this.axisInformation.isAxisAtMaximum[ii][0] ^= true;
               }
           }

           if ((this.chartDoc.getSeries(ii).getLabel((byte) 1) != null)
        		 && this.chartDoc.getSeries(ii).
        		         getLabel((byte) 1).
        		 seriesProps != null 
        		 && this.chartDoc.getSeries(ii).
        		         getLabel((byte) 1).
               seriesProps.reversed) {
        	   this.axisInformation.isAxisAtMaximum[ii][1] ^= true;
           }
        }
        
        for (int ii = 0; ii < this.chartDoc.seriesList.size(); ii++) {
            if ((this.chartDoc.getSeries(ii).getLabel(
                          (byte) 0) != null)) {
                if (this.chartDoc.getSeries(ii).getLabel(
                        (byte) 0).markerFormat != null) {
                    // The cross-between and at-maximum flags collected during parsing are written
                    // into the slot 0 marker record. Without one, the at-maximum flag goes into
                    // the series properties and the kind becomes 0.
                    this.chartDoc.getSeries(ii).getLabel(
                    		(byte) 0).markerFormat.isHorizontal
                                                         = this.axisInformation.isAxisCrossBetween[ii];
                    this.chartDoc.getSeries(ii).getLabel(
                            (byte) 0).markerFormat.isBold
                         = this.axisInformation.isAxisAtMaximum[ii][0];
                } else if (this.chartDoc.getSeries(ii).getLabel(
                                      (byte) 0).seriesProps != null) {
                    this.chartDoc.getSeries(ii).getLabel(
                            (byte) 0).seriesProps.modelLegend 
                           = this.axisInformation.isAxisAtMaximum[ii][0];
                    
                    this.chartDoc.getSeries(ii).getLabel(
                            (byte) 0).kind = 0;   
                }
                
                if (this.chartDoc.getSeries(ii).isReversed() 
                          && this.chartDoc.getSeries(ii).getLabel(
                                  (byte) 2) != null) {
                    this.chartDoc.getSeries(ii).
                               getLabel((byte) 2).lineFormat = null;
                }

                if (this.chartDoc.getSeries(ii).getLabel(
                        (byte) 1) != null
                    && this.chartDoc.getSeries(ii).
                                getLabel((byte) 1).seriesProps != null) {
                    this.chartDoc.getSeries(ii).getLabel(
                            (byte) 1).seriesProps.modelLegend 
                                       = this.axisInformation.isAxisAtMaximum[ii][1];
                }
            }
        }

        for (int iGroup = 0; 
        	 iGroup < this.chartDoc.seriesList.size(); iGroup++) {
            // A group with a single item of chart type code 6 or 7 sets isHorizontal false and
            // rows 0, type 10 sets isHorizontal false and rows 1, and any other type sets
            // isHorizontal true when the record exists.
            if ((this.chartDoc.getSeries(iGroup).items.size() == 1) && 
                  (this.chartDoc.getSeries(iGroup).getItem(0).chartTypeCode == 6 || 
                   this.chartDoc.getSeries(iGroup).getItem(0).chartTypeCode == 7)) {
            	
            	this.chartDoc.getSeries(iGroup).getLabel((byte) 0).
            	                                 markerFormat.isHorizontal = false;
            	this.chartDoc.getSeries(iGroup).getLabel((byte) 0).
    	                                          markerFormat.rows = 0;
            } else if ((this.chartDoc.getSeries(iGroup).items.size() > 0) && 
                           this.chartDoc.getSeries(iGroup).
                                       getItem(0).chartTypeCode == 10) {
            	this.chartDoc.getSeries(iGroup).getLabel((byte) 0).
            	                                     markerFormat.isHorizontal = false;
            	this.chartDoc.getSeries(iGroup).getLabel((byte) 0).
                                                         markerFormat.rows = 1;
            } else {
                if (this.chartDoc.getSeries(iGroup).getLabel((byte) 0) != null 
                    && this.chartDoc.getSeries(iGroup).getLabel((byte) 0).markerFormat != null) {
                	this.chartDoc.getSeries(iGroup).getLabel((byte) 0).
                    markerFormat.isHorizontal = true;
                }
            }
        }

        // With exactly two groups, the second group's slot 0 copies isHorizontal from the first.
        if (this.chartDoc.seriesList.size() == 2 
        	 && this.chartDoc.getSeries(0) != null 
             && this.chartDoc.getSeries(1) != null 
             && this.chartDoc.getSeries(0).getLabel(
                (byte) 0) != null
             && this.chartDoc.getSeries(0).
                    getLabel((byte) 0).markerFormat != null
             && this.chartDoc.getSeries(1).getLabel(
                 (byte) 0) != null
             && this.chartDoc.getSeries(1).
                    getLabel((byte) 0).markerFormat != null) {
        	this.chartDoc.getSeries(1).getLabel(
        			(byte) 0).markerFormat.isHorizontal
                      = this.chartDoc.getSeries(0).getLabel(
                    		     (byte) 0).markerFormat.isHorizontal;
        }

        // When both category axes agree and only the second one's line is visible, that line is
        // hidden.
        if (isBothCategoryAxesAtSameDirection() 
              && (this.chartDoc.getSeries(1).getLabel(
                    (byte) 0).lineFormat != null
                   && this.chartDoc.getSeries(1).getLabel(
                         (byte) 0).lineFormat.visible)
              && (this.chartDoc.getSeries(0).getLabel(
                    (byte) 0).lineFormat == null
                   || !this.chartDoc.getSeries(0).getLabel(
                          (byte) 0).lineFormat.visible)) {
        	this.chartDoc.getSeries(1).getLabel(
                 (byte) 0).lineFormat.visible = false;
        }

        for (int ii = 0; ii < this.axisInformation.trendlineEquation.size(); ii++) {
            
        	// One trend-line label is added per collected equation type. Its reference index is
        	// type plus the group count cast to byte, so sums above 127 wrap.
        	int type = this.axisInformation.trendlineEquation.get(ii).intValue();
            int groupCount = this.chartDoc.getCellCount();

            ChartLabel dataLabel = new ChartLabel(this.chartDoc, new TextFormatRec((short)0x4091, (short)0x3CB0));
            
            applyDefaultStyleFontColorToTextDoc(dataLabel);
            dataLabel.textBody = AreaFormat.createDefault(this.chartDoc);
            dataLabel.formatInfo = new SimpleRec();

            dataLabel.cellRef = new SeriesFlagRec((short)4, (short)((byte)(type + groupCount)), (short)-1);
            this.chartDoc.addTrendLine(dataLabel);
        }

        ChartLabel title = this.chartDoc.legend;
        // A chart label without its own font gets the chart default font at 18 points and bold,
        // keeping the name, color, italic, underline, strikeout and family.
        if (title != null && title.formatInfo == null) {
        	CellFont font = (CellFont) this.sheet.getBook().numberFormats.get(com.tf.cvchart.doc.ChartLabel.resolveSize(this.chartDoc.valueAxis.line));
        	CellFont newFont = new CellFont(font.name, 18.0F, font.color, true, font.isItalic(), font.getUnderline(), font.isStrikeout(), (byte) 0, font.family);
        		
        	int indexFont = this.sheet.getBook().numberFormats.indexOrAdd(newFont);
        	this.chartDoc.legend.formatInfo = new SimpleRec((short)indexFont);
        }

    }

    /**
     * Return the default markerformatrec.
     * 
     * @return
     */
	public MarkerFormatRecord getDefaultMarkerFormatRec() {
		AxisInformation axisInformation = this.axisInformation;
		byte currentChartType = axisInformation.currentChartType;
		// Chart types 2 (when not 3D), 5 and 9 start with every marker field at the sentinel, so
		// the line and marker pass later fills in the defaults. Other types use the plain
		// constructor.
		if ((currentChartType == 2 
				&& !axisInformation.is3d)
				|| currentChartType == 5
				|| currentChartType == 9) {

			return new MarkerFormatRecord(0xFFFFFFFF, (int) 0xFFFFFFFF, (short) 0xFFFFFFFF, (short) 0xFFFFFFFF,
					(short) 0xFFFFFFFF, 0xFFFFFFFF, false, false, false);
		} else {
			return new MarkerFormatRecord();
		}
	}

    /**
     * Returns the series for the current legend entry, depending on the
     * legend type.
     * 
     * @return ChartGroup
     */
    public ChartGroup getSeriesDocForLegendEntry() {
        // A nonzero legend type maps entries to the first group. Otherwise indices past the groups
        // address frame items; for example, with 3 groups, index 4 gives frame item 1, and null is
        // returned when there are no frame items.
        final byte legendType = getLegendType();
        if (legendType != 0) {
            return this.chartDoc.getCellAt(0);
        } else if (this.axisInformation.currentIdx >= this.chartDoc.getCellCount()) {
            final ArrayList seriesList = this.chartDoc.cellRefs.frameItems;
            if (!seriesList.isEmpty()) {
                return (ChartGroup) seriesList.get(axisInformation.currentIdx - this.chartDoc.getCellCount());
            }
            
            return null;
        } else {
            return this.chartDoc.getCellAt(axisInformation.currentIdx);
        }
    }
    
    public Sheet getSheet() {
        return this.sheet;
    }

    @Override
    public String getURI() {

        return "http://schemas.openxmlformats.org/drawingml/2006/chart";
    }

    /**
     * @return the haveNoXLSX
     */
    public boolean haveNoXLSX() {
        // Returns true when the book's largeGrid flag is off.
        return !this.book.largeGrid;
    }

    /**
     * Every plot area frame starts with no line, fill or effect. Only 2D charts get a style fill:
     * always in this class, and in StandaloneDrawingMLChartImporter only for styles above 32.
     */
    public void initPlotAreaFrame(ChartSeries3 group) {
        AreaFormat frame = new AreaFormat(chartDoc);
        applyDefaultStyleNoLineNoFillNoEffectToFrame((frame));
        
        if (this.axisInformation.is3d == false) {
            // fillProps is non-null here because the reset call above creates it.
            if (!isAnotherModuleSupported() || chartDoc.flags > 32) {
                frame.text = makeFillEffectFormatForFloorNWallsNPlotArea2D(chartDoc.getDrawingFormat(), frame.fillProps);
            }
        }
        
        group.format = (frame);
    }
    
    @Override
    public void initTagActions() {
    	
        // These names are looked up in the actions map; every other name goes through
        // createTagAction.
        this.actions.put("auto", new TagAutoAction(this));
        this.actions.put("axId", new TagAxIdAction(this));
        this.actions.put("axPos", new TagAxPosAction(this));
        this.actions.put("cat", new TagCatAction(this));
        this.actions.put("catAx", XMLPartImporter.DUMMY_ACTION);
        this.actions.put("chart", new TagChartAction(this));
        this.actions.put("chartSpace", new TagChartSpaceAction());
        this.actions.put("crossAx", new TagCrossAxAction(this));
        this.actions.put("crossBetween", new TagCrossBetweenAction(this));
        this.actions.put("crosses", new TagCrossesAction(this));
        this.actions.put("f", new TagFAction(this));
        this.actions.put("headerFooter", XMLPartImporter.DUMMY_ACTION);
        this.actions.put("idx", new TagIdxAction(this));
        this.actions.put("lang", XMLPartImporter.DUMMY_ACTION);
        this.actions.put("layout", XMLPartImporter.DUMMY_ACTION);
        this.actions.put("lblAlgn", XMLPartImporter.DUMMY_ACTION);
        this.actions.put("lblOffset", XMLPartImporter.DUMMY_ACTION);
        this.actions.put("legend", new TagLegendAction(this));
        this.actions.put("legendEntry", XMLPartImporter.DUMMY_ACTION);
        this.actions.put("legendPos", new TagLegendPosAction(this));
        this.actions.put("majorGridlines", new TagMajorGridlinesAction(this));
        this.actions.put("numCache", new TagNumCacheAction(this));
        this.actions.put("numFmt", new TagNumFmtAction(this));
        this.actions.put("numRef", XMLPartImporter.DUMMY_ACTION);
        this.actions.put("order", new TagOrderAction(this));
        this.actions.put("orientation", new TagOrientationAction(this));
        this.actions.put("pageMargins", XMLPartImporter.DUMMY_ACTION);
        this.actions.put("pageSetup", XMLPartImporter.DUMMY_ACTION);
        this.actions.put("plotArea", new TagPlotAreaAction(this));
        this.actions.put("printSettings", XMLPartImporter.DUMMY_ACTION);
        this.actions.put("pt", new TagPtAction(this));
        this.actions.put("ptCount", new TagPtCountAction(this));
        this.actions.put("scaling", XMLPartImporter.DUMMY_ACTION);
        this.actions.put("ser", new TagSerAction(this));
        this.actions.put("strCache", new TagStrCacheAction(this));
        this.actions.put("strRef", XMLPartImporter.DUMMY_ACTION);
        this.actions.put("tickLblPos", new TagTickLblPosAction(this));
        this.actions.put("tx", new TagTxAction(this));
        this.actions.put("v", new TagVAction(this));
        this.actions.put("val", new TagValAction(this));
        this.actions.put("valAx", new TagValAxAction(this));
    }

    /**
     * Returns true when this importer follows the flow of StandaloneDrawingMLChartImporter.
     */
    public boolean isAnotherModuleSupported(){
    	// Checks this object's runtime class, so subclasses of StandaloneDrawingMLChartImporter also count.
    	return this instanceof StandaloneDrawingMLChartImporter;
    }
    
    public boolean isPivot() {
    	return this.axisInformation.isPivot;
    }
    
    /**
     * 
     * @param seriesRef
     * @param cellRefIdx
     * @param pointIdx
     */
    public ChartLabel makeDataLabelTextDoc(short seriesRef, short cellRefIdx,
            short pointIdx) {
        // The dark-style color is applied before the label has a font of its own, so it is based
        // on the chart default text font.
        ChartLabel chartTextDoc = new ChartLabel(this.chartDoc);
        applyDefaultStyleFontColorToTextDoc(chartTextDoc);
        
        AreaFormat frame = new AreaFormat(this.chartDoc);
        chartTextDoc.textBody = frame;
        applyDefaultStyleNoLineNoFillNoEffectToFrame(frame);
        // The new label is registered with the chart at once under (seriesRef, cellRefIdx,
        // pointIdx). A point index of -1 marks a label for the whole series.
        chartTextDoc.paintInfo = new ChartTextFormat((short)2, (short)2);
        chartTextDoc.cellRef = new SeriesFlagRec(seriesRef, cellRefIdx, pointIdx);
        this.chartDoc.addLabel(chartTextDoc);

        return chartTextDoc;
    }
    
    /**
     * Creates a data point format that copies the series format and adds it
     * to the series.
     * 
     * @param groupDoc
     */
    public ChartElement makeDataPointFormat(
            ChartGroup groupDoc) {
        // Each format record of the series is copied so the point can change it without affecting
        // the series. The start and end indices are shared, so the point keeps the series color
        // position.
        ChartElement dataPointSeriesDoc = new ChartElement(this.chartDoc);
        
        if (groupDoc.primaryGroup.fontInfo != null) {
            dataPointSeriesDoc.fontInfo = 
            		(DisplayFlagsRec) groupDoc.primaryGroup.fontInfo.clone();
        }


        if (groupDoc.primaryGroup.text!= null) {
        	dataPointSeriesDoc.text = 
                       (BoundsRec) groupDoc.primaryGroup.text.clone();
        }

        if (groupDoc.primaryGroup.link != null) {
        	dataPointSeriesDoc.link = 
                       (FillEffect) groupDoc.primaryGroup.link.clone();
        }

        if (groupDoc.primaryGroup.title != null) {
        	dataPointSeriesDoc.title = 
                       (LineFormatRec)groupDoc.primaryGroup.title.clone();
        }


        if (groupDoc.primaryGroup.shapeInfo != null) {
        	dataPointSeriesDoc.shapeInfo = 
                       (MarkerFormatRecord) groupDoc.primaryGroup.shapeInfo.clone();
        }

        if (groupDoc.primaryGroup.legend != null) {
        	dataPointSeriesDoc.legend = 
                      (LabelRecord) groupDoc.primaryGroup.legend.clone();
        }

        // The index comes from the data point currently being parsed; callers building points in a
        // loop overwrite it.
        dataPointSeriesDoc.id.index = this.axisInformation.currentDataIdx;
        dataPointSeriesDoc.id.startIndex = 
        		                       groupDoc.primaryGroup.id.startIndex;
        dataPointSeriesDoc.id.endIndex = 
        		                       groupDoc.primaryGroup.id.endIndex;

        groupDoc.addGroup(dataPointSeriesDoc);
        
        return dataPointSeriesDoc;
    }

    /**
     * Builds the fill effect and sets the background colors of the area format.
     * 
     * @param backgroundFormatContext
     * @param fillColor
     * @param textColorOperation
     * @param border
     * @return FillEffect
     */
    public FillEffect makeFillEffectFormatNsetAreaFormatColor(
            FillFormatContext backgroundFormatContext, 
            Color fillColor,
            GroupColorOperation textColorOperation, BoundsRec border) {

        // The context passed in is modified: its fill color becomes the resolved color, and each
        // gradient stop is merged with that color. Later reads of the same context see these
        // changed values.
        DrawingMLMSOColor fillColor1 = makeDrawingMLMSOColor(fillColor,
                textColorOperation, backgroundFormatContext.fillColor);
        backgroundFormatContext.fillColor = fillColor1;
        
        
        List gradClrs = backgroundFormatContext.gradClrs;
        if (gradClrs != null) {
            for (int ii = 0; ii < gradClrs.size(); ii++) {
                GradientColorElement item = new GradientColorElement(
                        ((DrawingMLMSOColor) ((GradientColorElement) gradClrs.get(ii)).color).merge(fillColor1),
                        ((GradientColorElement) gradClrs.get(ii)).pos);

                gradClrs.set(ii, item);
            }
        }

        FillFormat fillFormat = new FillFormat(false);
        backgroundFormatContext.applyTo(fillFormat);

        FillEffect fillEffectFormat = new FillEffect();
        fillEffectFormat.shape = new DefaultShape();
        fillEffectFormat.shape.setContainer(
        		chartDoc.drawingHost);
        fillEffectFormat.shape.setFillFormat(fillFormat);

        // The area record is marked unfilled. left and height receive the foreground RGB and its
        // nearest palette index, and top and borderWidth receive the same for the back color.
        border.filled = false;

        Color lt
        	= fillFormat.getColor().toColor(null);
        border.left = lt.getRGB();
        border.height = 
       (short)this.book.getFormatSet().findNearestIndex(lt);
       
        Color bd 
          = fillFormat.getBackColor().toColor(null);
        border.top = bd.getRGB();
        border.borderWidth 
           = (short)this.book.getFormatSet().findNearestIndex(bd);

        return fillEffectFormat;
    }

 	/**
     * Applies the text and font of the current shape's text box to the
     * matching chart element.
     */
    public void processText() {
    	
        // Works on the text box of the current shape field and picks its target from the parent
        // and ancestor element names. Font and color come from the first run only, and the color
        // is read from that run's font entry.
        RichText richtext = (RichText) shape.getClientTextbox();
        if ((richtext == null) ||
              richtext.runs == null ||
              richtext.runs.length == 0) {
            return;
        }

        String parent = getParent();
        String ancestor = getAncestor();
        short currentFont = richtext.runs[0].formatIndex;
        short fontColor = (short) ((CellFont) this.book.numberFormats.get(currentFont)).color;
        
        // Text under the chart space sets the default text font and spreads its color to every
        // text without a font.
        if (parent.equals("chartSpace")) {
            
            setTextDocumentFont(richtext, this.chartDoc.valueAxis.line, currentFont, fontColor);
            
            processDefaultFontColor(fontColor);
        } else if (parent.equals("title")) {

            ChartLabel line;
            
            // Title labels are created on first use with reference kinds 1, 3, 2 and 7 for the
            // chart and for axis slots 0, 1 and 2. Titles in any other place are dropped.
            if (ancestor.equals("chart")) {
            	ChartData chartDoc = this.chartDoc;
            	line = chartDoc.legend;
                if (line == null) {
                	line = new ChartLabel(chartDoc);
                	line.cellRef = new SeriesFlagRec((short)1, (short)0, (short)0);
                	this.chartDoc.legend = line;
                }

            } else if (ancestor.equals("catAx") || ancestor.equals("dateAx")) {

            	line = this.chartDoc.getSeries((int) axisInformation.currentChartGroupIndex).
                		getLine((byte) 0);
            	if (line == null) {
            		line = new ChartLabel(this.chartDoc);
            		line.cellRef = new SeriesFlagRec((short)3, (short)0, (short)0);
                	this.chartDoc.getSeries((int) axisInformation.currentChartGroupIndex).
                	    setLine((byte) 0, line);
                }
            } else if (ancestor.equals("valAx")) {

                line = this.chartDoc.getSeries((int) axisInformation.currentChartGroupIndex).
                		getLine((byte) 1);
                if (line == null) {
                	line = new ChartLabel(this.chartDoc);
                	line.cellRef = new SeriesFlagRec((short)2, (short)0, (short)0);
                	this.chartDoc.getSeries((int) axisInformation.currentChartGroupIndex).
                	    setLine((byte) 1, line);
                }
            } else if (ancestor.equals("serAx")) {

                line = this.chartDoc.getSeries((int) axisInformation.currentChartGroupIndex).
                		getLine((byte) 2);
                if (line == null) {
                	line = new ChartLabel(this.chartDoc);
                	line.cellRef = new SeriesFlagRec((short)7, (short)0, (short)0);
                	this.chartDoc.getSeries((int) axisInformation.currentChartGroupIndex).
                	    setLine((byte) 2, line);
                }
            } else {
            	shape = null;
                return;
            }
            line.textProperties.textRotation = (short) 0;
            setTextRec(line, richtext.text);
            setTextDocumentFont(richtext, line, currentFont, fontColor);
        } else if (parent.equals("catAx") || parent.equals("valAx") || parent.equals("serAx") || parent.equals("dateAx")) {
        	
            SimpleRec newFont = new SimpleRec();

            if (richtext.runs != null && richtext.runs.length > 0) {
                newFont.index = currentFont;
            } else {
                shape = null;
                return;
            }
            
            ChartSeries cSeries;
            // Axis tick text gets the run font and a tick record color. A tick record with fixed
            // settings is created when none exists.
            if (parent.equals("catAx") || parent.equals("dateAx")) {
            	cSeries = this.chartDoc.getSeries((int) axisInformation.currentChartGroupIndex).
                        getLabel((byte) 0);
            } else if (parent.equals("valAx")) { 
            	cSeries = this.chartDoc.getSeries((int) axisInformation.currentChartGroupIndex).
                        getLabel((byte) 1);
            } else if (parent.equals("serAx")) { 
            	cSeries = this.chartDoc.getSeries((int) axisInformation.currentChartGroupIndex).
                        getLabel((byte) 2);
            } else {
                shape = null;
                return;
            }
            
            cSeries.shapeFormat = newFont;
            if (cSeries.fillFormat == null) {
            	cSeries.fillFormat = new TickRec((byte) 2, (byte) 0, (byte) 3);
            }
            TickRec clrFrmt = cSeries.fillFormat;
            clrFrmt.isTextColorAuto = false;
            clrFrmt.colorIndex = fontColor;
        } else {
        	boolean isDLbls = getParent().equals("dLbls");
            if (!isDLbls && !getParent().equals("dLbl")) {
                if (parent.equals("ser")) {
                    // nothing to apply for series text
                } else if (parent.equals("legend")) {

                	LineSeries legend = this.chartDoc.getFirstFormulaRef();
                    if (legend.line == null) {
                    	legend.line = new ChartLabel(this.chartDoc, new TextFormatRec(), new ChartTextFormat((short) 5, (short) 2), new BlobRec((byte) 0));
                    }
                    setTextDocumentFont(richtext, legend.line, currentFont, fontColor);
                } else if (parent.equals("dTable")) {
                	ChartData chartDoc = this.chartDoc;
                	LineSeries tableLegend = chartDoc.secondaryAxis.series;
                    if (tableLegend.line == null) {
                    	tableLegend.line = new ChartLabel(chartDoc, new TextFormatRec(), new ChartTextFormat((short) 5, (short) 2), new BlobRec((byte) 0));
                    }
                    setTextDocumentFont(richtext, tableLegend.line, currentFont, fontColor);
                } else if (parent.equals("legendEntry")) {
                	// A legend entry becomes an overlay on the series chosen by
                	// getSeriesDocForLegendEntry. It is skipped when none is found.
                	ChartGroup seriesDoc = getSeriesDocForLegendEntry();

                    if (seriesDoc != null) {
                    	TextBlock cts = ChartFormatUtil.createTextBlock(this.chartDoc, -1);
                    	LegendEntryRecord lenr = cts.properties;

                        lenr.flags = ChartMath.setFlag(lenr.flags, (short) 0x0002, true);

                        ChartLabel newChartLabel = new ChartLabel(this.chartDoc);
                        newChartLabel.textBody = new AreaFormat(this.chartDoc);
                        newChartLabel.textBody.fillProps = new BoundsRec();
                        setAreaFormatDefaultParameter(newChartLabel.textBody.fillProps);
                        newChartLabel.paintInfo = new ChartTextFormat((short) 2, (short) 2);

                        newChartLabel.textProperties.textRotation = (short) 0;

                        newChartLabel.cellRef = new SeriesFlagRec((short) 4, axisInformation.currentIdx, (short) -1);

                        cts.text = (newChartLabel);

                        setTextRec(newChartLabel, richtext.text);

                        setTextDocumentFont(richtext, newChartLabel, currentFont, fontColor);

                        seriesDoc.addOverlay(cts);
                    }
                }
            } else {

            	ChartLabel labelDoc;

                short idx = -1;

                // dLbls text targets the whole-series label (index -1) of the last group, and dLbl
                // text targets the current point. The label is created if absent.
                if (!getParent().equals("dLbls")) {
                    idx = axisInformation.currentDataIdx;
                }

                ChartData chartDoc = this.chartDoc;
                labelDoc = chartDoc.getLabelAt(chartDoc.getCellCount() - 1, idx);

                if (labelDoc == null) {
                	labelDoc = makeDataLabelTextDoc((short) 4, 
                            (short) (this.chartDoc.getCellCount() - 1), idx);
                }

                setTextRec(labelDoc, richtext.text);

                setTextDocumentFont(richtext, labelDoc, currentFont, fontColor);

                if (getParent().equals("dLbls")) {
                    ChartData chartDoc1 = this.chartDoc;
                    // Series-wide label text also sets the font of the group's other labels that
                    // have neither text nor a font of their own.
                    for (Object item : chartDoc1.getTrendLineList(chartDoc1.getCellCount() - 1)) {
                    	if (!labelDoc.equals(item)) {
                    	    ChartLabel chartTextDoc = (ChartLabel) item;
                    	    if (chartTextDoc.layoutInfo == null && chartTextDoc.formatInfo == null) {
                    		    setTextDocumentFont(richtext, chartTextDoc, currentFont, fontColor);
                    	    }
                    	}
                    }
                }
            }
        }
        // Clearing the shape means the next text starts without the previous one.
        shape = null;
    }

    /**
     * Inserts the default values to the area format.
     * 
     * @param areaFormat
     */
    public void setAreaFormatDefaultParameter(BoundsRec areaFormat) {
        areaFormat.filled = false;
        areaFormat.top = -1;
        areaFormat.borderWidth = 0x27;
        areaFormat.left = -1;
        areaFormat.height = 0x27;
        areaFormat.bordered = false;
        areaFormat.width = 0x01;
    }

    /**
     * Apply the default values of the AxcExt record for the Date Axis.
     * 
     * @param layout
     */
    public void setAxcExtRecDefaultUnit(ChartLayoutRec layout) {
    	// Fixed defaults for a date axis: the automatic major and minor unit flags are on, and the
    	// tick and unit fields are 1.
    	layout.logScale = true;
        layout.autoMajorUnit = true;
        layout.autoMinorUnit = true;
        layout.maxTick = 0x01;
        layout.unitA = 0x01;
        layout.minTick = 0x01;
    }

    @Override
    public void setChartDoc(ChartData doc) {
        this.chartDoc = doc;
        // Style 2 is the starting value read by every style-dependent method.
        doc.flags = 2;
    }

    /**
     * @param chartHeight the chartHeight to set
     */
    public void setChartHeight(int chartHeight) {
        this.chartHeight = chartHeight;
    }

    /**
     * @param chartWidth the chartWidth to set
     */
    public void setChartWidth(int chartWidth) {
        this.chartWidth = chartWidth;
    }

    /**
     * @param colorContext the colorContext to set
     */
    public void setColorContext(ColorContext colorContext) {
        this.solidFillColorContext = colorContext;
        // Setting the solid fill color also marks solid fill information as present.
        this.hasSolidFillFormatInformation = true;
    }

    /**
     * @param gradPatternFillFormatContext the gradPatternFillFormatContext to set
     */
    public void setGradPatternFillFormatContext(
            FillFormatContext gradPatternFillFormatContext) {
        this.gradPatternFillFormatContext = gradPatternFillFormatContext;
        // Setting the gradient or pattern context also marks that information as present.
        this.hasGradPatternFormatInformation = true;
    }

    /**
     * 
     * @param hasDrawingFormatInformation
     */
    public void setHasBlipFormatInformation(boolean hasDrawingFormatInformation) {
        this.hasBlipFillFormatInformation = hasDrawingFormatInformation;
    }

    /**
     * 
     * @param hasFillFormatInformation the hasFillFormatInformation to set
     */
    public void setHasFillFormatInformation(boolean hasFillFormatInformation) {
        this.hasSolidFillFormatInformation = hasFillFormatInformation;
    }

    /**
     * 
     * @param hasLineFormatInformation the hasLineFormatInformation to set
     */
    public void setHasLineFormatInformation(boolean hasLineFormatInformation) {
        this.hasLineFormatInformation = hasLineFormatInformation;
    }

    /**
     * @param hasNoFillInformation the hasNoFillInformation to set
     */
    public void setHasNoFillInformation(boolean hasNoFillInformation) {
        this.hasNoFillInformation = hasNoFillInformation;
    }

    /**
     * 
     * @param hasShadowFormatInformation the hasShadowFormatInformation to set
     */
    public void setHasShadowFormatInformation(boolean hasShadowFormatInformation) {
        this.hasShadowFormatInformation = hasShadowFormatInformation;
    }

    /**
     * @param hostControlShape the hostControlShape to set
     */
    public void setHostControlShape(CVHostControlShape hostControlShape) {
        this.hostControlShape = hostControlShape;
    }
}
