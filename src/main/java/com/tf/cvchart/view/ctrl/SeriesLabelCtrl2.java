/*
 * Composite controller over a DataSeries model. It holds one ChartRootNode child for the series
 * plus the text state used to label it. build replaces that child, sets its visibility from the
 * series data flags, builds it, then fills a shared TextAttributes with indents, a fixed baseline
 * and script, and a rotation taken from whichever label formatting applies. getBounds2 widens the
 * plain bounds by an amount derived from the series' line weight. Two static helpers read a
 * value's format index and format a number with the format entry at that index.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.DataSeries;
import com.tf.cvchart.doc.LineSeries;
import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.TextFormatRec;
import com.tf.cvchart.view.ChartDataSource;
import com.tf.cvchart.view.TableGridRenderer;
import com.tf.cvchart.view.abs.TextLayoutContext;
import com.tf.cvchart.view.ctrl.text.TextAttributes;
import com.tf.spreadsheet.doc.format.FormatEntry;
import juvu.awt.Rectangle;

public final class SeriesLabelCtrl2 extends CompositeController
{
  public String[] labels;

  public boolean autoWrap;

  public String[][] labelLines;

  public boolean[][] visibility;

  public Rectangle hitBounds = new Rectangle();

  public Rectangle outerBounds = new Rectangle();

  public Rectangle innerBounds = new Rectangle();

  public Rectangle labelBounds = new Rectangle();

  public Rectangle paddedBounds = new Rectangle();

  public TextAttributes textModel;

  public TextLayoutContext renderer;

  public final ChartRootNode getFirstSeries()
  {
    // Assumes build has already run, so child 0 exists and is a ChartRootNode.
    return ((ChartRootNode) getChild(0));
  }
  
  @Override
  public final Rectangle getBounds2()
  {
    // A missing area format or line record counts as line weight 0.
    AreaFormat areaFormat = ((LineSeries)getFirstSeries().model).format;
    final LineFormatRec line = areaFormat == null ? null : areaFormat.lineProps;
    short lineWeight = line == null ? 0 : line.lineWeight;
    
    int weight;
    // Weight code 2 pads by 3, code 1 by 2, and any other code by 1. For example, code 1 turns 100
    // by 40 bounds into 102 by 42.
    switch (lineWeight)
    {
      case 2:
        weight = 3;
        break;
      case 1:
        weight = 2;
        break;
      default:
        weight = 1;
    }
    // The same paddedBounds instance is overwritten and returned on every call, so a caller
    // holding it sees later results.
    paddedBounds.setBounds(getBounds());
    paddedBounds.width += weight;
    paddedBounds.height += weight;
    return paddedBounds;
  }
  
  
  public static int getValueIndex(ChartDataSource context, int series, int point) 
  {
    // Reads the short at position point from the shadowFormat data of the given series' cell.
    return context.readShortAt(context.getDataModel().getCellAt(series).shadowFormat.data, point);
  }
  
  
  public static String formatValue(ChartDataSource context,int valIndex, double val)
  {
    // The setting at valIndex must be a FormatEntry; its bytes drive the number formatting
    // together with the context's 1904 date flag.
    FormatEntry label = (FormatEntry)context.getFormatSetting().get(valIndex);
    boolean is1904 = context.isDate1904();
    return new String(context.getCellFormat().formatNumber(label.bytes, val, is1904));
  }

  @Override
  public final void build()
  {
    // Children are rebuilt from scratch on every build, so getFirstSeries refers to the node
    // created here.
    clearChildren();
    ChartRootNode series = new ChartRootNode(((DataSeries) model).series, this);
    series.visible = ChartMath.isBitSet(((DataSeries)model).data.flags, (short)8, 3);
    addChild(series);
    series.build();
    
    // The renderer and textModel are created once and kept across builds; later builds only update
    // their fields.
    if (renderer == null) {
      renderer = getChartView().getTextRenderer();
    }
    
    if (textModel == null) {
      textModel = new TextAttributes("");
    }
    
    final TextAttributes tm = textModel;
    short leftIndent = getFirstSeries().computeStyle();
    short rightIndent = ChartLabel.resolveRotation(((LineSeries)getFirstSeries().model).line);
    
    ChartDoc inner = getFirstSeries().model;
    ChartDoc outer = inner;
    // inner and outer are the same model, so the fallback label is the value axis line of that
    // series' own context.
    ChartLabel defaultLabel = ((LineSeries)outer).context.valueAxis.line;
    ChartLabel text = ((LineSeries)inner).line;
    // the series' own label formatting wins over the chart default
    TextFormatRec textProperties = (text != null && text.formatInfo != null
        ? text
        : defaultLabel).textProperties;
    
    tm.leftIndent = leftIndent;
    tm.rightIndent = rightIndent;
    tm.baseline = 2;    
    tm.script = 2;
    tm.rotation = textProperties.verticalAlign;

    tm.visible = true;
  }
  

  public SeriesLabelCtrl2(ChartDoc model, ViewNode parent)
  {
    super(model, parent);
    this.view = new TableGridRenderer(this);
    
    // autoWrap takes the series label's italic flag, and is false when the series, its line or its
    // textProperties is null.
    autoWrap = (((DataSeries)model).series != null
        && ((DataSeries)model).series.line != null && ((DataSeries)model).series.line.textProperties != null)
            ? ((DataSeries)model).series.line.textProperties.italic
            : false;
  }
  
  
  public final boolean getDepth()
  {
    // The parent must be a ChartGroupController. The result is true only when the first axis group
    // has an axis view of kind 0 whose line is visible.
    AxisGroup axisGroup = ((ChartGroupController)parent).getAxisGroup(0);
  
    return axisGroup.getAxisView((byte) 0) != null
        && axisGroup.getAxisView((byte) 0).isLineVisible();
  }
}
