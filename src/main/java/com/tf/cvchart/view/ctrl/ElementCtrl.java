/*
 * Abstract base for controllers of single chart elements. Each element is identified by
 * seriesIndex and pointIndex inside a ChartSeriesController found two levels up the view tree.
 * getDepth and getStyleType map the element's absolute series position through CodeTranslator and
 * ColorCtrl. isDataVisible combines the element model's own visibility with the series' data
 * labels.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.util.CodeTranslator;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;

public abstract class ElementCtrl extends ViewNode {
  public int seriesIndex;

  public int pointIndex;

  public boolean visible = true;

  public ElementCtrl(ChartDoc model, ViewNode parent) {
    super(model, parent);
  }

  public final int getAbsoluteLocation() {
    // The grandparent must be a ChartSeriesController. The result is that controller's stored
    // index for the series at seriesIndex, not seriesIndex itself.
    ChartSeriesController valuesController = (ChartSeriesController) parent.parent;
    return valuesController.getSeries(seriesIndex).index;
  }

  public abstract void render(ChartDrawer<?> drawer);

  public int getDepth() {
    ChartSeriesController valuesController = (ChartSeriesController) parent.parent;
    // With one series, the trend-line flag always reaches the lookup. With several, it reaches the
    // lookup only for the four subtypes tested below and is false for every other subtype.
    boolean isSingle = valuesController.dataModel.getSeriesCount() == 1;
    
    if (isSingle) {
      return CodeTranslator.lookup((byte) 0, getAbsoluteLocation(), pointIndex, valuesController.hasTrendLines());
    } else {
      byte chartSubtype = valuesController.getChartSubtype();
      boolean isScatter = 
        (chartSubtype == 4) ||
        (chartSubtype == 8) ||
        (chartSubtype == 15) ||
        (chartSubtype == 10);
      
      return CodeTranslator.lookup((byte) 0, getAbsoluteLocation(), pointIndex, isScatter ? valuesController.hasTrendLines() : false);
    }
  }

  public int getOffset() {
    // Default offset; MarkerCtrl overrides this with a table lookup.
    return 0;
  }

  public ChartDataPoint newDataPoint() {
    // The default point carries no offset; MarkerCtrl builds one from getOffset instead.
    return new ChartDataPoint();
  }

  public final short getStyleType() {
    return ColorCtrl.getPaletteColor(getAbsoluteLocation());
  }

  public boolean isDataVisible() {
    if (((ChartElement) model).isVisible()) {
      return true;
    }

    // This is reached only when the element itself is hidden. A series without a dataLabels record
    // counts as hidden.
    ChartSeries2 series = (ChartSeries2) parent.parent.model;
    return series.dataLabels != null ? series.dataLabels.isVisible() : false;
  }
}
