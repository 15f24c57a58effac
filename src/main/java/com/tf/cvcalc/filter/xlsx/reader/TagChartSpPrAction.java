/*
 * Turns the shape-properties element of an imported DrawingML chart into chart records. start
 * gives the shared importer a fresh AutoShape with an empty FillFormat. end then reads the
 * importer's has...Information flags and acts on each one that is set, copying data from that
 * shape, or from the importer's solid and gradient/pattern fill contexts, into the record of the
 * enclosing element. That record is found from the importer's parent and ancestor element names.
 * Each handled flag is cleared, and end sets the shape to null, so every element needs its own
 * start before its end; pivot charts skip both calls.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.common.imageutil.TFPicture;
import com.tf.cvchart.ThemeColorSource;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.ChartOption;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.ChartLineFormat;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.FontFormat;
import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.rec.MarkerFormatRecord;
import com.tf.cvchart.doc.rec.PictureFormatRecord;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.LineSeries;
import com.tf.cvchart.doc.util.ChartFormatUtil;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.spreadsheet.doc.PictureTable;
import com.tf.spreadsheet.doc.Sheet;

import juvu.awt.Color;

import org.xml.sax.Attributes;

/**
 * Holds no state of its own beyond the importer; every branch is chosen from the importer's
 * current parent and ancestor element names at the moment end runs.
 */
class TagChartSpPrAction
  extends TagAction
{
  /**
   * Source of all parse state this class reads and writes: the chart document, the book, the
   * working shape, the fill contexts, the axis information and the has...Information flags.
   */
  private final DrawingMLChartImporter drawingMLChartImporter;
  
  /**
   * The importer must hold its axis information and chart document before start or end runs,
   * because both dereference them without null checks.
   */
  public TagChartSpPrAction(DrawingMLChartImporter drawingMLChartImporter)
  {
    this.drawingMLChartImporter = drawingMLChartImporter;
  }
  
  // Remaps the first scheme colour indices when the chart lives on a sheet or theme host.
  private MSOColor adjustMSOColor(MSOColor color)
  {
    // Only charts hosted by a Sheet or a ThemeColorSource get remapped; for any other host the
    // colour comes back as given.
    DrawingContainer container = drawingMLChartImporter.chartDoc.drawingHost;
    if ((container instanceof Sheet) || (container instanceof ThemeColorSource))
    {
      // On those hosts, colours whose type is not 8 are still returned unchanged.
      if (color.type != 8) {
        return color;
      }
      int value = color.value;
      // Only values below 4 are converted. The result is written into the passed object itself, so
      // the caller's colour (for example the shape's line colour) changes in place and the same
      // instance is returned.
      if (value < 4)
      {
        value = XlsxReadUtil.convertSchemeIndex(value);
        color.value = value;
      }
    }
    return color;
  }
  
  @Override
  public void end(String name)
  {
    // Pivot charts are left alone entirely: no flag is cleared and the shape is not reset, which
    // matches start, because start also does nothing for them.
    if (drawingMLChartImporter.axisInformation.isPivot) {
      return;
    }
    // Inside a marker, processMarkerFormat consumes the flags itself and maps only the line
    // colour, the solid colour and no fill onto the marker record.
    if (drawingMLChartImporter.getParent().equals("marker"))
    {
      processMarkerFormat();
    }
    else
    {
      // The steps run in a fixed order: line, solid fill, gradient/pattern, picture, shadow, no
      // fill. No fill comes last and calls getAreaFormat(true), which drops the fill-effect
      // reference of the same target. If a solid fill and a no fill were both recorded, the no
      // fill therefore decides the result. Each flag is cleared right after use so that a later
      // element does not inherit it.
      if (drawingMLChartImporter.hasLineFormatInformation)
      {
        processLineFormatInformation();
        drawingMLChartImporter.hasLineFormatInformation = false;
      }
      if (drawingMLChartImporter.hasSolidFillFormatInformation)
      {
        processSolidFillFormatInformation();
        drawingMLChartImporter.hasSolidFillFormatInformation = false;
        // The colour context is released only after processSolidFillFormatInformation, which reads
        // it several times.
        drawingMLChartImporter.solidFillColorContext = null;
      }
      if (drawingMLChartImporter.hasGradPatternFormatInformation)
      {
        processGradPatternFormatInformation();
        drawingMLChartImporter.hasGradPatternFormatInformation = false;
        // Likewise, the gradient/pattern context must survive until
        // processGradPatternFormatInformation has turned it into a FillFormat.
        drawingMLChartImporter.gradPatternFillFormatContext = null;
      }
      if (drawingMLChartImporter.hasBlipFillFormatInformation)
      {
        processBlipFormatInformation();
        drawingMLChartImporter.hasBlipFillFormatInformation = false;
      }
      if (drawingMLChartImporter.hasShadowFormatInformation)
      {
        processShadowFormatInformation();
        drawingMLChartImporter.hasShadowFormatInformation = false;
      }
      if (drawingMLChartImporter.hasNoFillInformation)
      {
        processNoFillInformation();
        drawingMLChartImporter.hasNoFillInformation = false;
      }
    }
    // Cleared only after all steps, because setupLineFormatValue, processBlipFormatInformation and
    // processMarkerFormat read this shape; the next start creates a new one.
    drawingMLChartImporter.shape = null;
  }
  
  /**
   * Finds the BoundsRec holding the plain area settings of the element named by the parent
   * element, creating it and any missing container on the way, and returns it. It returns null
   * when the parent is not one of the listed elements or when a title sits under an unknown axis.
   * With clearFillEffect true, it also sets to null the FillEffect reference that
   * getFillEffectFormat keeps beside that record. This is how processNoFillInformation removes an
   * earlier gradient, picture or solid fill effect.
   */
  private BoundsRec getAreaFormat(boolean clearFillEffect)
  {
    BoundsRec areaFormat = null;
    boolean matches = drawingMLChartImporter.getParent().equals("ser");
    
    if (matches)
    {
      // For ser, the series group comes from DRMLUtil.getChartSeriesFromEnd with argument 1; its
      // primaryGroup and that element's area record are created on first use.
      ChartGroup group = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
      
      if (group.primaryGroup == null) {
        group.primaryGroup = new ChartElement(drawingMLChartImporter.chartDoc);
      }
      ChartElement element = group.primaryGroup;
      if (element.text == null)
      {
        element.text = new BoundsRec();
      }
      // For series and data points, the area record lives in text and the fill-effect reference in
      // link.
      areaFormat = group.primaryGroup.text;
      if (clearFillEffect) {
        group.primaryGroup.link = null;
      }
    }
    else
    {
      matches = drawingMLChartImporter.getParent().equals("dPt");
      boolean bandFormat = drawingMLChartImporter.getParent().equals("bandFmt");
      if ((matches) || (bandFormat))
      {
        // bandFmt always uses cell 0 and dPt the last cell: with 3 cells, a data point goes to
        // getCellAt(2). Within that cell, the element is looked up by the current data index and
        // made with makeDataPointFormat when absent.
        int index = bandFormat ? 0 : drawingMLChartImporter.chartDoc.getCellCount() - 1;
        ChartGroup group = drawingMLChartImporter.chartDoc.getCellAt(index);
        
        ChartElement element = group.findGroupById(drawingMLChartImporter.axisInformation.currentDataIdx);
        if (element == null)
        {
          element = drawingMLChartImporter.makeDataPointFormat(group);
        }
        if (element.text == null)
        {
          element.text = new BoundsRec();
        }
        areaFormat = element.text;
        if (clearFillEffect) {
          element.link = null;
        }
      }
      else if (drawingMLChartImporter.getParent().equals("chartSpace"))
      {
        // The chart area uses refTable.format, with fillProps created when null and the fill
        // effect kept in text.
        areaFormat = drawingMLChartImporter.chartDoc.refTable.format.fillProps;
        if (areaFormat == null)
        {
          areaFormat = new BoundsRec();
          drawingMLChartImporter.chartDoc.refTable.format.fillProps = areaFormat;
        }
        if (clearFillEffect)
        {
          AreaFormat chartArea = drawingMLChartImporter.chartDoc.refTable.format;
          chartArea.text = null;
        }
      }
      else if (drawingMLChartImporter.getParent().equals("plotArea"))
      {
        // The plot area uses the format of getSeries(0), with the same fillProps/text pairing as
        // the chart area.
        areaFormat = drawingMLChartImporter.chartDoc.getSeries(0).format.fillProps;
        if (areaFormat == null)
        {
          areaFormat = new BoundsRec();
          drawingMLChartImporter.chartDoc.getSeries(0).format.fillProps = areaFormat;
        }
        if (clearFillEffect)
        {
          AreaFormat plotArea = drawingMLChartImporter.chartDoc.getSeries(0).format;
          plotArea.text = null;
        }
      }
      else if (drawingMLChartImporter.getParent().equals("legend"))
      {
        LineSeries legend = drawingMLChartImporter.chartDoc.getFirstFormulaRef();
        if (legend.format.fillProps == null)
        {
          legend.format.fillProps = new BoundsRec();
        }
        areaFormat = legend.format.fillProps;
        if (clearFillEffect) {
          legend.format.text = null;
        }
      }
      else if (drawingMLChartImporter.getParent().equals("floor"))
      {
        // The floor uses getLabel(1) of series 0 and both walls use getLabel(0). The back and side
        // wall therefore share one record, and whichever is processed later writes over the
        // other's settings. The area record sits in errorBars and the fill effect in trendline.
        areaFormat = drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)1).errorBars;
        if (areaFormat == null)
        {
          areaFormat = new BoundsRec();
          drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)1).errorBars = areaFormat;
        }
        if (clearFillEffect)
        {
          ChartSeries floor = drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)1);
          floor.trendline = null;
        }
      }
      else if ((drawingMLChartImporter.getParent().equals("backWall")) || (drawingMLChartImporter.getParent().equals("sideWall")))
      {
        areaFormat = drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)0).errorBars;
        if (areaFormat == null)
        {
          areaFormat = new BoundsRec();
          drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)0).errorBars = areaFormat;
        }
        if (clearFillEffect)
        {
          ChartSeries wall = drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)0);
          wall.trendline = null;
        }
      }
      else if (drawingMLChartImporter.getParent().equals("title"))
      {
        // For the chart title the record is taken from chartDoc.legend's textBody. Here
        // clearFillEffect is not consulted: textBody.text is set to null only when fillProps did
        // not exist yet.
        boolean chartTitle = drawingMLChartImporter.getAncestor().equals("chart");
        if (chartTitle)
        {
          areaFormat = drawingMLChartImporter.chartDoc.legend.textBody.fillProps;
          if (areaFormat == null)
          {
            areaFormat = new BoundsRec();
            AreaFormat textBody = drawingMLChartImporter.chartDoc.legend.textBody;
            textBody.fillProps = areaFormat;
            textBody.text = null;
          }
        }
        else
        {
          boolean categoryAxis = drawingMLChartImporter.getAncestor().equals("catAx");
          boolean dateAxis = drawingMLChartImporter.getAncestor().equals("dateAx");
          ChartLabel label;
          if ((categoryAxis) || (dateAxis))
          {
            // Axis titles use getLine of the series at currentChartGroupIndex: 0 for catAx or
            // dateAx, 1 for valAx and 2 for serAx. Any other ancestor makes the method return
            // null.
            label = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLine((byte)0);
          }
          else
          {
            ChartSeries3 series = null;
            if (drawingMLChartImporter.getAncestor().equals("valAx"))
            {
              series = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex);
              label = series.getLine((byte)1);
            }
            else if (drawingMLChartImporter.getAncestor().equals("serAx"))
            {
              series = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex);
              label = series.getLine((byte)2);
            }
            else
            {
              return null;
            }
          }
          AreaFormat textBody = label.textBody;
          areaFormat = textBody.fillProps;
          if (areaFormat == null)
          {
            areaFormat = new BoundsRec();
            textBody.fillProps = areaFormat;
          }
          if (clearFillEffect)
          {
            textBody.text = null;
          }
        }
      }
      else if ((drawingMLChartImporter.getParent().equals("dLbls")) || (drawingMLChartImporter.getParent().equals("dLbl")))
      {
        // dLbls uses data index -1 and dLbl the current data index; both look in the last cell and
        // build the label with makeDataLabelTextDoc when none exists.
        int dataIdx = drawingMLChartImporter.getParent().equals("dLbls") ? -1 : drawingMLChartImporter.axisInformation.currentDataIdx;
        
        ChartLabel label = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1, (short)dataIdx);
        if (label == null) {
          label = drawingMLChartImporter.makeDataLabelTextDoc((short)4, (short)(drawingMLChartImporter.chartDoc.getCellCount() - 1), (short)dataIdx);
        }
        areaFormat = label.textBody.fillProps;
        if (areaFormat == null)
        {
          areaFormat = new BoundsRec();
          label.textBody.fillProps = areaFormat;
        }
        if (clearFillEffect)
        {
          AreaFormat textBody = label.textBody;
          textBody.text = null;
        }
      }
      else if ((drawingMLChartImporter.getParent().equals("upBars")) || (drawingMLChartImporter.getParent().equals("downBars")))
      {
        FontFormat bars;
        if (drawingMLChartImporter.getParent().equals("upBars")) {
          // upBars map to xAxis and downBars to yAxis of the series found by chartOrder; the area
          // record lives in colorInfo and the fill effect in font.
          bars = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).xAxis;
        } else {
          bars = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).yAxis;
        }
        areaFormat = bars.colorInfo;
        if (areaFormat == null)
        {
          areaFormat = new BoundsRec();
          bars.colorInfo = areaFormat;
        }
        if (clearFillEffect) {
          bars.font = null;
        }
      }
    }
    return areaFormat;
  }
  
  /**
   * Counterpart of getAreaFormat for gradient, picture and solid fills, covering the same targets.
   * It stores pictureFormat on the target and returns the FillEffect kept there, creating it when
   * absent. It also makes sure an area record exists, building a default one or passing the
   * existing one to setAreaFormatDefaultParameter. Callers pass null for non-picture fills, which
   * overwrites any picture record stored earlier on that target. It returns null for unlisted
   * parents and for a title under an unknown axis.
   */
  private FillEffect getFillEffectFormat(PictureFormatRecord pictureFormat)
  {
    FillEffect fillEffect = null;
    boolean matches = drawingMLChartImporter.getParent().equals("ser");
    if (matches)
    {
      ChartGroup group = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
      
      if (group.primaryGroup == null) {
        group.primaryGroup = new ChartElement(drawingMLChartImporter.chartDoc);
      }
      ChartElement element = group.primaryGroup;
      // For the series, the picture record goes into marker and the fill effect into link.
      element.marker = pictureFormat;
      fillEffect = element.link;
      if (fillEffect == null)
      {
        fillEffect = new FillEffect();
        group.primaryGroup.link = fillEffect;
      }
      // A missing area record comes from makeDefaultAreaFormatRec; an existing one is kept and
      // handed to setAreaFormatDefaultParameter instead.
      BoundsRec areaFormat = group.primaryGroup.text;
      if (areaFormat == null)
      {
        group.primaryGroup.text = makeDefaultAreaFormatRec();
      }
      else
      {
        drawingMLChartImporter.setAreaFormatDefaultParameter(areaFormat);
      }
    }
    else
    {
      matches = drawingMLChartImporter.getParent().equals("dPt");
      boolean bandFormat = drawingMLChartImporter.getParent().equals("bandFmt");
      if ((matches) || (bandFormat))
      {
        int index = bandFormat ? 0 : drawingMLChartImporter.chartDoc.getCellCount() - 1;
        ChartGroup group = drawingMLChartImporter.chartDoc.getCellAt(index);
        
        ChartElement element = group.findGroupById(drawingMLChartImporter.axisInformation.currentDataIdx);
        if (element == null)
        {
          // Data points and band formats use the same cell and element lookup as getAreaFormat,
          // and the picture and fill effect go into marker and link as for the series.
          element = drawingMLChartImporter.makeDataPointFormat(group);
        }
        element.marker = pictureFormat;
        fillEffect = element.link;
        if (fillEffect == null)
        {
          fillEffect = new FillEffect();
          element.link = fillEffect;
        }
        BoundsRec areaFormat = element.text;
        if (areaFormat == null)
        {
          element.text = makeDefaultAreaFormatRec();
        }
        else
        {
          drawingMLChartImporter.setAreaFormatDefaultParameter(areaFormat);
        }
      }
      else if (drawingMLChartImporter.getParent().equals("chartSpace"))
      {
        // The chart area, plot area, legend and every text body keep the picture in picture and
        // the fill effect in text, next to the area record in fillProps.
        AreaFormat chartArea = drawingMLChartImporter.chartDoc.refTable.format;
        chartArea.picture = pictureFormat;
        fillEffect = chartArea.text;
        if (fillEffect == null)
        {
          fillEffect = new FillEffect();
          drawingMLChartImporter.chartDoc.refTable.format.text = fillEffect;
        }
        BoundsRec areaFormat = drawingMLChartImporter.chartDoc.refTable.format.fillProps;
        if (areaFormat == null)
        {
          drawingMLChartImporter.chartDoc.refTable.format.fillProps = makeDefaultAreaFormatRec();
        }
        else
        {
          drawingMLChartImporter.setAreaFormatDefaultParameter(areaFormat);
        }
      }
      else if (drawingMLChartImporter.getParent().equals("plotArea"))
      {
        drawingMLChartImporter.chartDoc.getSeries(0).format.picture = pictureFormat;
        fillEffect = drawingMLChartImporter.chartDoc.getSeries(0).format.text;
        if (fillEffect == null)
        {
          fillEffect = new FillEffect();
          drawingMLChartImporter.chartDoc.getSeries(0).format.text = fillEffect;
        }
        if (drawingMLChartImporter.chartDoc.getSeries(0).format.fillProps == null)
        {
          drawingMLChartImporter.chartDoc.getSeries(0).format.fillProps = makeDefaultAreaFormatRec();
        }
        else
        {
          BoundsRec areaFormat = drawingMLChartImporter.chartDoc.getSeries(0).format.fillProps;
          drawingMLChartImporter.setAreaFormatDefaultParameter(areaFormat);
        }
      }
      else if (drawingMLChartImporter.getParent().equals("legend"))
      {
        LineSeries legend = drawingMLChartImporter.chartDoc.getFirstFormulaRef();
        fillEffect = legend.format.text;
        if (fillEffect == null)
        {
          fillEffect = new FillEffect();
          legend.format.text = fillEffect;
        }
        AreaFormat format = legend.format;
        format.picture = pictureFormat;
        BoundsRec areaFormat = format.fillProps;
        if (areaFormat == null)
        {
          format.fillProps = makeDefaultAreaFormatRec();
        }
        else
        {
          drawingMLChartImporter.setAreaFormatDefaultParameter(areaFormat);
        }
      }
      else if (drawingMLChartImporter.getParent().equals("floor"))
      {
        // The floor and walls keep the fill effect in trendline and the picture record in
        // dataPoints, with getLabel(1) for the floor and getLabel(0) for both walls.
        fillEffect = drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)1).trendline;
        if (fillEffect == null)
        {
          fillEffect = new FillEffect();
          drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)1).trendline = fillEffect;
        }
        drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)1).dataPoints = pictureFormat;
        if (drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)1).errorBars == null)
        {
          drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)1).errorBars = makeDefaultAreaFormatRec();
        }
        else
        {
          BoundsRec areaFormat = drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)1).errorBars;
          drawingMLChartImporter.setAreaFormatDefaultParameter(areaFormat);
        }
      }
      else if ((drawingMLChartImporter.getParent().equals("backWall")) || (drawingMLChartImporter.getParent().equals("sideWall")))
      {
        fillEffect = drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)0).trendline;
        if (fillEffect == null)
        {
          fillEffect = new FillEffect();
          drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)0).trendline = fillEffect;
        }
        drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)0).dataPoints = pictureFormat;
        if (drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)0).errorBars == null)
        {
          drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)0).errorBars = makeDefaultAreaFormatRec();
        }
        else
        {
          BoundsRec areaFormat = drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)0).errorBars;
          drawingMLChartImporter.setAreaFormatDefaultParameter(areaFormat);
        }
      }
      else if (drawingMLChartImporter.getParent().equals("title"))
      {
        boolean chartTitle = drawingMLChartImporter.getAncestor().equals("chart");
        ChartLabel label;
        if (chartTitle)
        {
          // Here the chart title joins the axis-title path below, using chartDoc.legend as its
          // label before its textBody is filled.
          label = drawingMLChartImporter.chartDoc.legend;
        }
        else
        {
          boolean categoryAxis = drawingMLChartImporter.getAncestor().equals("catAx");
          boolean dateAxis = drawingMLChartImporter.getAncestor().equals("dateAx");
          if ((categoryAxis) || (dateAxis))
          {
            label = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLine((byte)0);
          }
          else
          {
            ChartSeries3 series = null;
            if (drawingMLChartImporter.getAncestor().equals("valAx"))
            {
              series = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex);
              label = series.getLine((byte)1);
            }
            else if (drawingMLChartImporter.getAncestor().equals("serAx"))
            {
              series = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex);
              label = series.getLine((byte)2);
            }
            else
            {
              return null;
            }
          }
        }
        AreaFormat textBody = label.textBody;
        fillEffect = textBody.text;
        if (fillEffect == null)
        {
          fillEffect = new FillEffect();
          textBody.text = fillEffect;
        }
        textBody.picture = pictureFormat;
        BoundsRec areaFormat = textBody.fillProps;
        if (areaFormat == null)
        {
          textBody.fillProps = makeDefaultAreaFormatRec();
        }
        else
        {
          drawingMLChartImporter.setAreaFormatDefaultParameter(areaFormat);
        }
      }
      else if ((drawingMLChartImporter.getParent().equals("dLbls")) || (drawingMLChartImporter.getParent().equals("dLbl")))
      {
        // Data labels are found or created exactly as in getAreaFormat, and the fill effect goes
        // into text beside fillProps.
        int dataIdx = drawingMLChartImporter.getParent().equals("dLbls") ? -1 : drawingMLChartImporter.axisInformation.currentDataIdx;
        
        ChartLabel label = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1, (short)dataIdx);
        if (label == null) {
          label = drawingMLChartImporter.makeDataLabelTextDoc((short)4, (short)(drawingMLChartImporter.chartDoc.getCellCount() - 1), (short)dataIdx);
        }
        fillEffect = label.textBody.text;
        if (fillEffect == null)
        {
          fillEffect = new FillEffect();
          label.textBody.text = fillEffect;
        }
        AreaFormat textBody = label.textBody;
        textBody.picture = pictureFormat;
        BoundsRec areaFormat = textBody.fillProps;
        if (areaFormat == null)
        {
          textBody.fillProps = makeDefaultAreaFormatRec();
        }
        else
        {
          drawingMLChartImporter.setAreaFormatDefaultParameter(areaFormat);
        }
      }
      else
      {
        // Up and down bars get only the fill effect, kept in font: no picture record is stored, no
        // area record is created, and the method returns here.
        if ((drawingMLChartImporter.getParent().equals("upBars")) || (drawingMLChartImporter.getParent().equals("downBars")))
        {
          FontFormat bars;
          if (drawingMLChartImporter.getParent().equals("upBars")) {
            bars = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).xAxis;
          } else {
            bars = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).yAxis;
          }
          fillEffect = bars.font;
          if (fillEffect == null)
          {
            fillEffect = new FillEffect();
            bars.font = fillEffect;
          }
          return fillEffect;
        }
        return null;
      }
    }
    return fillEffect;
  }
  
  /**
   * Each call returns a fresh record, so two targets never share one default area record.
   */
  private BoundsRec makeDefaultAreaFormatRec()
  {
    return new BoundsRec(-1, -1, (short)1, (short)39, (short)39, false, false);
  }
  
  /**
   * Puts a picture fill on the target. The picture record starts with grayscale, duotone, washout
   * and biLevel off, opacity NaN and colorMode 1, and getFillEffectFormat stores it on the target.
   * This method itself does not touch the area record's filled flag.
   */
  private void processBlipFormatInformation()
  {
    PictureFormatRecord pictureFormat = new PictureFormatRecord();
    pictureFormat.grayscale = false;
    pictureFormat.opacity = Double.NaN;
    pictureFormat.duotone = false;
    pictureFormat.washout = false;
    pictureFormat.biLevel = false;
    pictureFormat.colorMode = 1;
    
    FillEffect fillEffect = getFillEffectFormat(pictureFormat);
    if (fillEffect == null) {
      return;
    }
    // The drawing shape is created once per fill effect and bound to the chart's drawing host;
    // later fills on the same target reuse it.
    if (fillEffect.shape == null)
    {
      fillEffect.shape = new DefaultShape();
      fillEffect.shape.setContainer(drawingMLChartImporter.chartDoc.drawingHost);
    }
    // A new FillFormat replaces whatever fill the shape had. Its primary int is -1, and the
    // picture is attached as an additional property under primaryIntKey. The picture is looked up
    // in the book's picture table by the index the importer shape holds under
    // BlipFormat.brightness; when none is found, only the -1 remains.
    FillFormat fillFormat = new FillFormat();
    fillFormat.setPrimaryIntValue(-1);
    TFPicture picture = drawingMLChartImporter.book.pictures.getPicture(drawingMLChartImporter.shape.getBlipFormat().getIntProperty(BlipFormat.brightness));
    if (picture != null) {
      fillFormat.putAdditionalProperty(FillFormat.primaryIntKey, picture);
    }
    // The secondary int 3, the filled flag and the fully opaque start are set whether or not a
    // picture was found.
    fillFormat.setSecondaryIntValue(3);
    fillFormat.setFilled(true);
    fillFormat.setStartOpacity(1.0D);
    
    fillEffect.shape.setFillFormat(fillFormat);
  }
  
  /**
   * Gradient or pattern fill. Both records are fetched first, and the method returns if either
   * lookup gives null, although the lookups may already have created containers or records.
   */
  private void processGradPatternFormatInformation()
  {
    BoundsRec areaFormat = getAreaFormat(false);
    FillEffect fillEffect = getFillEffectFormat(null);
    if ((areaFormat == null) || (fillEffect == null)) {
      return;
    }
    // The area record's filled flag is set to false, as in the solid fill path.
    areaFormat.filled = false;
    if (fillEffect.shape == null)
    {
      fillEffect.shape = new DefaultShape();
      fillEffect.shape.setContainer(drawingMLChartImporter.chartDoc.drawingHost);
    }
    // The FillFormat is built from the importer's gradient/pattern context, which end clears right
    // after this method returns.
    FillFormat fillFormat = drawingMLChartImporter.gradPatternFillFormatContext.toFillFormat();
    // The pattern picture moves from the book's picture table into the fill format itself.
    if (fillFormat.getIntProperty(FillFormat.primaryIntKey) > 0)
    {
      // Example: with index 3, picture 3 is fetched and key 3 is removed from both pictures and
      // pictureRefCounts. The primary int becomes -1 and the picture object is stored as an
      // additional property. An index of 0 or below leaves the fill format as built.
      int pictureIndex = fillFormat.getIntProperty(FillFormat.primaryIntKey);
      TFPicture picture = drawingMLChartImporter.book.pictures.getPicture(pictureIndex);
      PictureTable pictureTable = drawingMLChartImporter.book.pictures;
      pictureTable.pictures.remove(Integer.valueOf(pictureIndex));
      pictureTable.pictureRefCounts.remove(Integer.valueOf(pictureIndex));
      fillFormat.setPrimaryIntValue(-1);
      if (picture != null) {
        fillFormat.putAdditionalProperty(FillFormat.primaryIntKey, picture);
      }
    }
    fillEffect.shape.setFillFormat(fillFormat);
    
    // Only for fillType 5, a fill-to rectangle with all four edges at 0.5 switches the secondary
    // int to 6; a null rectangle or any other edge value keeps what toFillFormat set.
    int fillType = drawingMLChartImporter.gradPatternFillFormatContext.fillType.intValue();
    if (fillType == 5)
    {
      RatioBounds fillToRect = drawingMLChartImporter.gradPatternFillFormatContext.gradientFillToRect;
      if ((fillToRect != null) && (fillToRect.bottom == 0.5D) && (fillToRect.top == 0.5D) && (fillToRect.left == 0.5D) && (fillToRect.right == 0.5D)) {
        fillEffect.shape.getFillFormat().setSecondaryIntValue(6);
      }
    }
    // Runs last, after the fill format is attached and possibly adjusted, so it is handed the
    // shape with its final fill.
    XlsxReadUtil.convertSchemeColorToRGB(fillEffect.shape);
  }
  
  /**
   * Picks the LineFormatRec belonging to the parent element, creating every missing container on
   * the way, and fills it from the importer shape's line format through setupLineFormatValue.
   * Unknown parents, and titles or gridlines under an unknown axis, clear hasLineFormatInformation
   * and return without writing anything.
   */
  private void processLineFormatInformation()
  {
    boolean matches = drawingMLChartImporter.getParent().equals("ser");
    // Each branch either assigns this or returns, which satisfies Java's definite-assignment rule
    // for the single call at the end.
    com.tf.cvchart.doc.rec.LineFormatRec lineFormatRec;
    if (matches)
    {
      ChartGroup group = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
      if (group.primaryGroup == null) {
        group.primaryGroup = new ChartElement(drawingMLChartImporter.chartDoc);
      }
      ChartElement element = group.primaryGroup;
      if (element.title == null)
      {
        lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
        element.title = lineFormatRec;
      }
      lineFormatRec = group.primaryGroup.title;
    }
    else
    {
      matches = drawingMLChartImporter.getParent().equals("trendline");
      if (matches)
      {
        // For a trendline, the entry at frameItems.size() - 1 is used, so getCellRef(1) is used
        // when frameItems holds two entries.
        ChartGroup group = drawingMLChartImporter.chartDoc.getCellRef(drawingMLChartImporter.chartDoc.cellRefs.frameItems.size() - 1);
        if (group.primaryGroup == null) {
          group.primaryGroup = new ChartElement(drawingMLChartImporter.chartDoc);
        }
        ChartElement element = group.primaryGroup;
        if (element.title == null)
        {
          lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
          element.title = lineFormatRec;
        }
        lineFormatRec = group.primaryGroup.title;
      }
      else
      {
        matches = drawingMLChartImporter.getParent().equals("errBars");
        if (matches)
        {
          // For error bars, the entry at pointItems.size() - 1 is used, with primaryGroup and its
          // title record created when missing.
          ChartGroup group = drawingMLChartImporter.chartDoc.getCategoryRef(drawingMLChartImporter.chartDoc.cellRefs.pointItems.size() - 1);
          if (group.primaryGroup == null) {
            group.primaryGroup = new ChartElement(drawingMLChartImporter.chartDoc);
          }
          ChartElement element = group.primaryGroup;
          if (element.title == null) {
            element.title = new com.tf.cvchart.doc.rec.LineFormatRec();
          }
          lineFormatRec = group.primaryGroup.title;
          // The previous error bar entry of the same kind gets the same line format.
          if (drawingMLChartImporter.chartDoc.cellRefs.pointItems.size() > 1)
          {
            // With three pointItems, the current entry is 2 and entry 1 is compared with it. When
            // their getCategoryCount values match, entry 1's record receives the same values
            // through a second setupLineFormatValue call. With a single entry there is nothing to
            // compare.
            if (drawingMLChartImporter.chartDoc.getCategoryRef(drawingMLChartImporter.chartDoc.cellRefs.pointItems.size() - 2).getCategoryCount() == group.getCategoryCount())
            {
              ChartGroup previousGroup = drawingMLChartImporter.chartDoc.getCategoryRef(drawingMLChartImporter.chartDoc.cellRefs.pointItems.size() - 2);
              if (previousGroup.primaryGroup == null) {
                previousGroup.primaryGroup = new ChartElement(drawingMLChartImporter.chartDoc);
              }
              ChartElement previousElement = previousGroup.primaryGroup;
              if (previousElement.title == null) {
                previousElement.title = new com.tf.cvchart.doc.rec.LineFormatRec();
              }
              setupLineFormatValue(previousGroup.primaryGroup.title);
            }
          }
        }
        else
        {
          matches = drawingMLChartImporter.getParent().equals("dPt");
          boolean bandFormat = drawingMLChartImporter.getParent().equals("bandFmt");
          AreaFormat areaFormat;
          if ((matches) || (bandFormat))
          {
            // Same lookup as in getAreaFormat: cell 0 for bandFmt, the last cell for dPt, and the
            // element by current data index, made when absent; the line record lives in title.
            int index = bandFormat ? 0 : drawingMLChartImporter.chartDoc.getCellCount() - 1;
            
            ChartGroup group = drawingMLChartImporter.chartDoc.getCellAt(index);
            
            ChartElement element = group.findGroupById(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (element == null)
            {
              element = drawingMLChartImporter.makeDataPointFormat(group);
            }
            if (element.title == null)
            {
              element.title = new com.tf.cvchart.doc.rec.LineFormatRec();
            }
            lineFormatRec = element.title;
          }
          else if (drawingMLChartImporter.getParent().equals("chartSpace"))
          {
            lineFormatRec = drawingMLChartImporter.chartDoc.refTable.format.lineProps;
            if (lineFormatRec == null)
            {
              lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
              areaFormat = drawingMLChartImporter.chartDoc.refTable.format;
              areaFormat.lineProps = lineFormatRec;
            }
          }
          else if (drawingMLChartImporter.getParent().equals("plotArea"))
          {
            lineFormatRec = drawingMLChartImporter.chartDoc.getSeries(0).format.lineProps;
            if (lineFormatRec == null)
            {
              lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
              areaFormat = drawingMLChartImporter.chartDoc.getSeries(0).format;
              areaFormat.lineProps = lineFormatRec;
            }
          }
          else if (drawingMLChartImporter.getParent().equals("legend"))
          {
            LineSeries legend = drawingMLChartImporter.chartDoc.getFirstFormulaRef();
            areaFormat = legend.format;
            if (areaFormat.lineProps == null) {
              areaFormat.lineProps = new com.tf.cvchart.doc.rec.LineFormatRec();
            }
            lineFormatRec = legend.format.lineProps;
          }
          else if (drawingMLChartImporter.getParent().equals("floor"))
          {
            // The floor and walls keep their line record in the state of extraOptions, created as
            // ChartOption(3) when missing. The floor uses getLabel(1) and both walls getLabel(0).
            if (drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)1).extraOptions == null) {
              drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)1).extraOptions = new ChartOption((short)3);
            }
            lineFormatRec = drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)1).extraOptions.state;
            if (lineFormatRec == null)
            {
              lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
              ChartSeries floor = drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)1);
              floor.extraOptions.state = lineFormatRec;
            }
          }
          else if ((drawingMLChartImporter.getParent().equals("backWall")) || (drawingMLChartImporter.getParent().equals("sideWall")))
          {
            if (drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)0).extraOptions == null) {
              drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)0).extraOptions = new ChartOption((short)3);
            }
            lineFormatRec = drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)0).extraOptions.state;
            if (lineFormatRec == null)
            {
              lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
              ChartSeries wall = drawingMLChartImporter.chartDoc.getSeries(0).getLabel((byte)0);
              wall.extraOptions.state = lineFormatRec;
            }
          }
          else if (drawingMLChartImporter.getParent().equals("title"))
          {
            boolean chartTitle = drawingMLChartImporter.getAncestor().equals("chart");
            if (chartTitle)
            {
              lineFormatRec = drawingMLChartImporter.chartDoc.legend.textBody.lineProps;
              if (lineFormatRec == null)
              {
                lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
                areaFormat = drawingMLChartImporter.chartDoc.legend.textBody;
                areaFormat.lineProps = lineFormatRec;
              }
            }
            else
            {
              ChartLabel label;
              boolean categoryAxis = drawingMLChartImporter.getAncestor().equals("catAx");
              boolean dateAxis = drawingMLChartImporter.getAncestor().equals("dateAx");
              if ((categoryAxis) || (dateAxis))
              {
                // A missing axis title label is created here, given the default style font colour
                // and registered with setLine at 0, 1 or 2 for catAx/dateAx, valAx and serAx
                // respectively.
                label = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLine((byte)0);
                if (label == null)
                {
                  label = new ChartLabel(drawingMLChartImporter.chartDoc);
                  drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(label);
                  drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLine((byte)0, label);
                }
              }
              else
              {
                ChartSeries3 series = null;
                if (drawingMLChartImporter.getAncestor().equals("valAx"))
                {
                  series = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex);
                  label = series.getLine((byte)1);
                  if (label == null)
                  {
                    label = new ChartLabel(drawingMLChartImporter.chartDoc);
                    drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(label);
                    drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLine((byte)1, label);
                  }
                }
                else if (drawingMLChartImporter.getAncestor().equals("serAx"))
                {
                  series = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex);
                  label = series.getLine((byte)2);
                  if (label == null)
                  {
                    label = new ChartLabel(drawingMLChartImporter.chartDoc);
                    drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(label);
                    drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).setLine((byte)2, label);
                  }
                }
                else
                {
                  drawingMLChartImporter.hasLineFormatInformation = false;
                  return;
                }
              }
              // A label may come without a textBody, so one is created before its lineProps is
              // read.
              if (label.textBody == null) {
                label.textBody = new AreaFormat(drawingMLChartImporter.chartDoc);
              }
              areaFormat = label.textBody;
              lineFormatRec = areaFormat.lineProps;
              if (lineFormatRec == null)
              {
                lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
                areaFormat.lineProps = lineFormatRec;
              }
            }
          }
          else if ((drawingMLChartImporter.getParent().equals("catAx")) || (drawingMLChartImporter.getParent().equals("valAx")) || (drawingMLChartImporter.getParent().equals("serAx")) || (drawingMLChartImporter.getParent().equals("dateAx")))
          {
            // With an axis as parent, getLabel 0, 1 or 2 of the current chart group's series is
            // chosen by axis kind. The line record lives in primaryOptions.state, with the options
            // built as ChartOption(0) through ChartSeries.chooseOption.
            matches = drawingMLChartImporter.getParent().equals("catAx");
            boolean dateAxis = drawingMLChartImporter.getParent().equals("dateAx");
            ChartSeries axis;
            if ((matches) || (dateAxis))
            {
              axis = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte)0);
            }
            else
            {
              matches = drawingMLChartImporter.getParent().equals("valAx");
              if (matches)
              {
                axis = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte)1);
              }
              else
              {
                matches = drawingMLChartImporter.getParent().equals("serAx");
                if (matches) {
                  axis = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte)2);
                } else {
                  drawingMLChartImporter.hasLineFormatInformation = false;
                  return;
                }
              }
            }
            if (axis.primaryOptions == null)
            {
              ChartOption option = new ChartOption((short)0);
              axis.primaryOptions = ChartSeries.chooseOption(axis.primaryOptions, option);
            }
            if (axis.primaryOptions.state == null) {
              axis.primaryOptions.state = new com.tf.cvchart.doc.rec.LineFormatRec();
            }
            lineFormatRec = axis.primaryOptions.state;
          }
          else if (drawingMLChartImporter.getParent().equals("majorGridlines"))
          {
            // Gridlines choose the axis from the ancestor. Major gridlines use secondaryOptions
            // (ChartOption(1)) and minor ones tertiaryOptions (ChartOption(2)), each with its own
            // state record created on demand.
            matches = drawingMLChartImporter.getAncestor().equals("catAx");
            boolean dateAxis = drawingMLChartImporter.getAncestor().equals("dateAx");
            ChartSeries axis;
            if ((matches) || (dateAxis))
            {
              axis = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte)0);
            }
            else
            {
              matches = drawingMLChartImporter.getAncestor().equals("valAx");
              if (matches)
              {
                axis = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte)1);
              }
              else
              {
                matches = drawingMLChartImporter.getAncestor().equals("serAx");
                if (matches) {
                  axis = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte)2);
                } else {
                  drawingMLChartImporter.hasLineFormatInformation = false;
                  return;
                }
              }
            }
            if (axis.secondaryOptions == null) {
              axis.setSecondaryOptions(new ChartOption((short)1));
            }
            lineFormatRec = axis.secondaryOptions.state;
            if (lineFormatRec == null) {
              lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
              axis.secondaryOptions.state = lineFormatRec;
            }
          }
          else if (drawingMLChartImporter.getParent().equals("minorGridlines"))
          {
            matches = drawingMLChartImporter.getAncestor().equals("catAx");
            boolean dateAxis = drawingMLChartImporter.getAncestor().equals("dateAx");
            ChartSeries axis;
            if ((matches) || (dateAxis))
            {
              axis = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte)0);
            }
            else
            {
              matches = drawingMLChartImporter.getAncestor().equals("valAx");
              if (matches)
              {
                axis = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte)1);
              }
              else
              {
                matches = drawingMLChartImporter.getAncestor().equals("serAx");
                if (matches) {
                  axis = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte)2);
                } else {
                  drawingMLChartImporter.hasLineFormatInformation = false;
                  return;
                }
              }
            }
            if (axis.tertiaryOptions == null) {
              axis.setTertiaryOptions(new ChartOption((short)2));
            }
            lineFormatRec = axis.tertiaryOptions.state;
            if (lineFormatRec == null) {
              lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
              axis.tertiaryOptions.state = lineFormatRec;
            }
          }
          else if ((drawingMLChartImporter.getParent().equals("dLbls")) || (drawingMLChartImporter.getParent().equals("dLbl")))
          {
            // dLbls uses data index -1 and dLbl the current one, in the last cell, with the label
            // created when missing.
            int dataIdx = drawingMLChartImporter.getParent().equals("dLbls") ? -1 : drawingMLChartImporter.axisInformation.currentDataIdx;
            
            ChartLabel label = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1, (short)dataIdx);
            if (label == null) {
              label = drawingMLChartImporter.makeDataLabelTextDoc((short)4, (short)(drawingMLChartImporter.chartDoc.getCellCount() - 1), (short)dataIdx);
            }
            lineFormatRec = label.textBody.lineProps;
            if (lineFormatRec == null)
            {
              lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
              label.textBody.lineProps = lineFormatRec;
            }
          }
          else if (drawingMLChartImporter.getParent().equals("hiLowLines"))
          {
            // The four line kinds map to fields of the series found by chartOrder: hiLowLines to
            // yAxisLabels, serLines to zAxisLabels, leaderLines to seriesLabels and dropLines to
            // xAxisLabels. Each keeps its record in lineRec.
            ChartLineFormat lines = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).yAxisLabels;
            
            lineFormatRec = lines.lineRec;
            if (lineFormatRec == null)
            {
              lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
              lines.lineRec = lineFormatRec;
            }
          }
          else if (drawingMLChartImporter.getParent().equals("serLines"))
          {
            ChartLineFormat lines = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).zAxisLabels;
            lineFormatRec = lines.lineRec;
            if (lineFormatRec == null)
            {
              lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
              lines.lineRec = lineFormatRec;
            }
          }
          else if (drawingMLChartImporter.getParent().equals("leaderLines"))
          {
            ChartLineFormat lines = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).seriesLabels;
            lineFormatRec = lines.lineRec;
            if (lineFormatRec == null)
            {
              lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
              lines.lineRec = lineFormatRec;
            }
          }
          else if (drawingMLChartImporter.getParent().equals("dropLines"))
          {
            ChartLineFormat lines = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).xAxisLabels;
            lineFormatRec = lines.lineRec;
            if (lineFormatRec == null)
            {
              lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
              lines.lineRec = lineFormatRec;
            }
          }
          else if ((drawingMLChartImporter.getParent().equals("upBars")) || (drawingMLChartImporter.getParent().equals("downBars")))
          {
            FontFormat bars;
            if (drawingMLChartImporter.getParent().equals("upBars")) {
              bars = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).xAxis;
            } else {
              bars = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).yAxis;
            }
            // Bars keep their line record in style, beside colorInfo and font, which the fill
            // paths use.
            lineFormatRec = bars.style;
            if (lineFormatRec == null)
            {
              lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
              bars.style = lineFormatRec;
            }
          }
          else if (drawingMLChartImporter.getParent().equals("dTable"))
          {
            // The data table's line record is the lineProps of secondaryAxis.series' format.
            LineSeries dataTable = drawingMLChartImporter.chartDoc.secondaryAxis.series;
            lineFormatRec = dataTable.format.lineProps;
            if (lineFormatRec == null)
            {
              lineFormatRec = new com.tf.cvchart.doc.rec.LineFormatRec();
              dataTable.format.lineProps = lineFormatRec;
            }
          }
          else
          {
            // Any other parent leaves no record to fill.
            drawingMLChartImporter.hasLineFormatInformation = false;
            return;
          }
        }
      }
    }
    // Every branch that reaches here shares this one call, so all targets get the same colour,
    // pattern and weight mapping.
    setupLineFormatValue(lineFormatRec);
  }
  
  /**
   * Applies the properties of a marker to the marker record of the series or of one data point,
   * chosen by the ancestor element. Only the line colour, solid colour and no fill reach the
   * marker; the gradient, picture and shadow flags are just cleared. For an ancestor other than
   * ser or dPt, it returns before any flag is cleared.
   */
  private void processMarkerFormat()
  {
    // The group is always the one DRMLUtil.getChartSeriesFromEnd gives with argument 1, for data
    // points as well.
    ChartGroup group = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
    
    ChartElement element = null;
    if (drawingMLChartImporter.getAncestor().equals("ser"))
    {
      element = group.primaryGroup;
      if (element == null)
      {
        element = new ChartElement(drawingMLChartImporter.chartDoc);
        group.primaryGroup = element;
      }
    }
    else
    {
      if (!drawingMLChartImporter.getAncestor().equals("dPt")) {
        return;
      }
      element = group.findGroupById(drawingMLChartImporter.axisInformation.currentDataIdx);
      if (element == null) {
        element = drawingMLChartImporter.makeDataPointFormat(group);
      }
    }
    // A missing marker record starts from the importer's default marker format.
    if (element.shapeInfo == null) {
      element.shapeInfo = drawingMLChartImporter.getDefaultMarkerFormatRec();
    }
    MarkerFormatRecord markerFormat = element.shapeInfo;
    if (drawingMLChartImporter.hasLineFormatInformation)
    {
      markerFormat.autoLine = false;
      // The line colour goes through applyMarkerColor with true, and the solid fill below goes
      // through it with false. adjustMSOColor may rewrite the shape's colour object in place
      // before it is applied.
      ChartFormatUtil.applyMarkerColor(markerFormat, adjustMSOColor(drawingMLChartImporter.shape.getLineFormat().getLineColor()), drawingMLChartImporter.book.getFormatSet(), drawingMLChartImporter.chartDoc.drawingHost, true);
      
      drawingMLChartImporter.hasLineFormatInformation = false;
    }
    if (drawingMLChartImporter.hasSolidFillFormatInformation)
    {
      markerFormat.autoFill = false;
      markerFormat.noFill = false;
      ChartFormatUtil.applyMarkerColor(markerFormat, adjustMSOColor(drawingMLChartImporter.solidFillColorContext.toColor()), drawingMLChartImporter.book.getFormatSet(), drawingMLChartImporter.chartDoc.drawingHost, false);
      
      drawingMLChartImporter.hasSolidFillFormatInformation = false;
      drawingMLChartImporter.solidFillColorContext = null;
    }
    // Runs after the solid fill step, so a no fill recorded together with a solid colour leaves
    // noFill true.
    if (drawingMLChartImporter.hasNoFillInformation)
    {
      markerFormat.autoFill = false;
      markerFormat.noFill = true;
      drawingMLChartImporter.hasNoFillInformation = false;
    }
    // These kinds have no counterpart on the marker; clearing them keeps end from seeing them
    // again for a later element.
    if (drawingMLChartImporter.hasGradPatternFormatInformation)
    {
      drawingMLChartImporter.hasGradPatternFormatInformation = false;
      drawingMLChartImporter.gradPatternFillFormatContext = null;
    }
    if (drawingMLChartImporter.hasBlipFillFormatInformation) {
      drawingMLChartImporter.hasBlipFillFormatInformation = false;
    }
    if (drawingMLChartImporter.hasShadowFormatInformation) {
      drawingMLChartImporter.hasShadowFormatInformation = false;
    }
  }
  
  /**
   * No fill: fetching with clearFillEffect true drops the target's fill effect, then filled
   * becomes false and width 0 on the area record. Unknown parents give null and nothing changes.
   */
  private void processNoFillInformation()
  {
    BoundsRec areaFormat = getAreaFormat(true);
    if (areaFormat == null) {
      return;
    }
    areaFormat.filled = false;
    areaFormat.width = 0;
  }
  
  /**
   * Shadow. Series and data points set the fourth flag of a FlagsRec in frame, created when
   * absent. The legend, titles, data labels, chart area and plot area set shadowMode 4 on their
   * areaProps. Other parents, such as the floor, walls or bars, are ignored.
   */
  private void processShadowFormatInformation()
  {
    boolean matches = drawingMLChartImporter.getParent().equals("ser");
    ChartGroup group;
    if (matches)
    {
      group = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
      if (group.primaryGroup == null) {
        group.primaryGroup = new ChartElement(drawingMLChartImporter.chartDoc);
      }
      if (group.primaryGroup.frame == null) {
        group.primaryGroup.frame = new FlagsRec();
      }
      group.primaryGroup.frame.setFourthFlag(true);
    }
    else
    {
      matches = drawingMLChartImporter.getParent().equals("dPt");
      if (matches)
      {
        // For data points, this path takes its group from getChartSeriesFromEnd, while the fill
        // and line paths use the last cell.
        group = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
        
        ChartElement element = group.findGroupById(drawingMLChartImporter.axisInformation.currentDataIdx);
        if (element == null) {
          element = drawingMLChartImporter.makeDataPointFormat(group);
        }
        if (element.frame == null) {
          element.frame = new FlagsRec();
        }
        element.frame.setFourthFlag(true);
      }
      else if (drawingMLChartImporter.getParent().equals("legend"))
      {
        drawingMLChartImporter.chartDoc.getFirstFormulaRef().format.areaProps.shadowMode = 4;
      }
      else if (drawingMLChartImporter.getParent().equals("title"))
      {
        boolean chartTitle = drawingMLChartImporter.getAncestor().equals("chart");
        ChartLabel label;
        if (chartTitle)
        {
          drawingMLChartImporter.chartDoc.legend.textBody.areaProps.shadowMode = 4;
        }
        else
        {
          boolean categoryAxis = drawingMLChartImporter.getAncestor().equals("catAx");
          boolean dateAxis = drawingMLChartImporter.getAncestor().equals("dateAx");
          if ((categoryAxis) || (dateAxis))
          {
            label = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLine((byte)0);
          }
          else
          {
            if (drawingMLChartImporter.getAncestor().equals("valAx"))
            {
              ChartSeries3 series = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex);
              label = series.getLine((byte)1);
            }
            else if (drawingMLChartImporter.getAncestor().equals("serAx"))
            {
              ChartSeries3 series = drawingMLChartImporter.chartDoc.getSeries((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex);
              label = series.getLine((byte)2);
            }
            else
            {
              // A title under an unknown axis changes nothing.
              return;
            }
          }
          label.textBody.areaProps.shadowMode = 4;
        }
      }
      else if ((drawingMLChartImporter.getParent().equals("dLbls")) || (drawingMLChartImporter.getParent().equals("dLbl")))
      {
        // Data labels are found or created as in the fill and line paths before the shadow mode is
        // set.
        int dataIdx = drawingMLChartImporter.getParent().equals("dLbls") ? -1 : drawingMLChartImporter.axisInformation.currentDataIdx;
        
        ChartLabel label = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1, (short)dataIdx);
        if (label == null) {
          label = drawingMLChartImporter.makeDataLabelTextDoc((short)4, (short)(drawingMLChartImporter.chartDoc.getCellCount() - 1), (short)dataIdx);
        }
        label.textBody.areaProps.shadowMode = 4;
      }
      else if (drawingMLChartImporter.getParent().equals("chartSpace"))
      {
        drawingMLChartImporter.chartDoc.refTable.format.areaProps.shadowMode = 4;
      }
      else if (drawingMLChartImporter.getParent().equals("plotArea"))
      {
        drawingMLChartImporter.chartDoc.getSeries(0).format.areaProps.shadowMode = 4;
      }
    }
  }
  
  /**
   * Solid fill. Without a colour context nothing happens. Otherwise the colour goes to two places:
   * the target's fill-effect shape, and the plain area record as an RGB value plus the nearest
   * palette index.
   */
  private void processSolidFillFormatInformation()
  {
    if (drawingMLChartImporter.solidFillColorContext != null)
    {
      drawingMLChartImporter.solidFillColorContext.toColor();
      // Passing null clears any picture record stored on the target.
      FillEffect fillEffect = getFillEffectFormat(null);
      if (fillEffect != null)
      {
        if (fillEffect.shape == null)
        {
          fillEffect.shape = new DefaultShape();
          fillEffect.shape.setContainer(drawingMLChartImporter.chartDoc.drawingHost);
        }
        // An existing fill format that is not constant is kept and only recoloured; a missing or
        // constant one is first replaced by new FillFormat(false).
        if ((fillEffect.shape.getFillFormat() == null) || (fillEffect.shape.getFillFormat().isConstant())) {
          fillEffect.shape.setFillFormat(new FillFormat(false));
        }
        FillFormat fillFormat = fillEffect.shape.getFillFormat();
        fillFormat.setColor(adjustMSOColor(drawingMLChartImporter.solidFillColorContext.toColor()));
        // The alpha is divided by 255.0: an alpha of 255 gives a start opacity of 1.0, and 128
        // gives about 0.502.
        fillFormat.setStartOpacity(drawingMLChartImporter.solidFillColorContext.getAlpha() / 255.0D);
      }
      BoundsRec areaFormat = getAreaFormat(false);
      if (areaFormat != null)
      {
        areaFormat.filled = false;
        // The colour is taken with alpha 255 for the area record. left receives its getRGB()
        // value, and height receives the index findNearestIndex returns from the book's format
        // set, narrowed to short.
        Color color = drawingMLChartImporter.solidFillColorContext.copy().toColorWithAlpha(drawingMLChartImporter.chartDoc.drawingHost, 255);
        areaFormat.left = color.getRGB();
        areaFormat.height = ((short)drawingMLChartImporter.book.getFormatSet().findNearestIndex(color));
      }
    }
  }
  
  /**
   * Copies the importer shape's line format into lineFormatRec and always turns isAuto off. The
   * colour passes through adjustMSOColor, which may rewrite the shape's colour object in place.
   */
  private void setupLineFormatValue(com.tf.cvchart.doc.rec.LineFormatRec lineFormatRec)
  {
    LineFormat lineFormat = drawingMLChartImporter.shape.getLineFormat();
    lineFormatRec.isAuto = false;
    ChartFormatUtil.applyLineColor(lineFormatRec, adjustMSOColor(lineFormat.getLineColor()), drawingMLChartImporter.book.getFormatSet(), drawingMLChartImporter.chartDoc.drawingHost);
    
    // joinKey maps to linePattern as follows: 0 to 0; 1, 6 and 7 to 1; 2 and 5 to 2; 3, 8 and 9 to
    // 3; 4 and 10 to 4. Any other value leaves linePattern as it was, so 6 gives 1 while 11
    // changes nothing.
    int pattern = lineFormat.getIntProperty(LineFormat.joinKey);
    if (pattern == 0) {
      lineFormatRec.linePattern = 0;
    } else if ((pattern == 1) || (pattern == 6) || (pattern == 7)) {
      lineFormatRec.linePattern = 1;
    } else if ((pattern == 2) || (pattern == 5)) {
      lineFormatRec.linePattern = 2;
    } else if ((pattern == 3) || (pattern == 9) || (pattern == 8)) {
      lineFormatRec.linePattern = 3;
    } else if ((pattern == 4) || (pattern == 10)) {
      lineFormatRec.linePattern = 4;
    }
    // A positive dashKey is read as a picture index and replaces the pattern chosen above with the
    // pattern index that XlsxReadUtil derives from that picture.
    if (lineFormat.getIntProperty(LineFormat.dashKey) > 0)
    {
      lineFormatRec.linePattern = XlsxReadUtil.getFillEffectPatternIndex(drawingMLChartImporter.book.pictures.getPicture(lineFormat.getIntProperty(LineFormat.dashKey)));
    }
    int weight = lineFormat.getIntProperty(LineFormat.capKey);
    if ((weight == 1) || (weight == 2) || (weight == 3)) {
      lineFormatRec.lineWeight = 1;
    } else if (weight == 4) {
      lineFormatRec.lineWeight = 2;
    } else if (weight == 0) {
      lineFormatRec.lineWeight = 0;
    }
    // lineWeight is then set from transparencyKey thresholds whatever the step above wrote. A
    // value of 3.0 or more gives 2, 2.0 up to 3.0 gives 1, 1.0 up to 2.0 gives 0, and below 1.0
    // gives -1; for example, 2.5 gives 1.
    if (lineFormat.getDoubleProperty(LineFormat.transparencyKey) >= 3.0D) {
      lineFormatRec.lineWeight = 2;
    } else if (lineFormat.getDoubleProperty(LineFormat.transparencyKey) >= 2.0D) {
      lineFormatRec.lineWeight = 1;
    } else if (lineFormat.getDoubleProperty(LineFormat.transparencyKey) >= 1.0D) {
      lineFormatRec.lineWeight = 0;
    } else {
      lineFormatRec.lineWeight = -1;
    }
    // Must stay last: a line that is not visible resets the whole record after all the values
    // above were written.
    if (!lineFormat.getBooleanProperty(LineFormat.visibleKey)) {
      lineFormatRec.reset();
    }
  }
  
  @Override
  public void start(String name, Attributes attributes)
  {
    // Skipped for pivot charts, as in end, so no shape is created for them.
    if (drawingMLChartImporter.axisInformation.isPivot) {
      return;
    }
    // A fresh shape is created for each element. end and the process methods read its line, fill
    // and blip data, and end sets it back to null, so start must run before each end.
    drawingMLChartImporter.shape = new AutoShape();
    drawingMLChartImporter.shape.setFillFormat(new FillFormat());
  }
}
