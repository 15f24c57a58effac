/*
 * Builds the view tree for a chart from its ChartData. First a PieGroupNode is added and built,
 * which creates the axis groups. Then the views of each axis group are gathered into four
 * GroupController children: titles, legends, tails and bodies. A data table child is added only
 * when there is a secondary axis and every series has a supported subtype. Child nodes are found
 * by their positions in the children list, which are kept in index fields; the other methods need
 * build to have run first.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartDoc;

public final class ChartGroupController extends CompositeController {

  /**
   * Index of the data table child in children, or -1 when there is none. Both index fields are
   * list positions, so reset sets them back to -1 whenever clearChildren empties the list.
   */
  private int chartIndex = -1;
  private int groupIndex = -1;

  public ChartGroupController(final ChartDoc chart, final ViewNode parent) {
    super(chart, parent);
  }

  @Override
  public final void reset() {
    this.chartIndex = -1;
    this.groupIndex = -1;
  }

  /** Returns the axis group at the given index */
  public final AxisGroup getAxisGroup(final int index) {
    return (AxisGroup) getGroupList().getChild(index);
  }

  public final PieGroupNode getGroupList() {
    // Returns null until build has run, because getChild gives null for the starting index -1.
    return (PieGroupNode) getChild(groupIndex);
  }

  @Override
  public final void build() {
    // clearChildren ends by calling reset, so both indices are -1 again before any new child is
    // added.
    clearChildren();

    final ChartData data = (ChartData) this.model;

    // The group list is added and built first, because the loop below reads the axis groups it
    // creates.
    final PieGroupNode chartController = new PieGroupNode(data, this);
    groupIndex = addChild((ViewNode) chartController);
    chartController.build();

    // collect the views of every axis group into four groups
    final CompositeController titles = new GroupController(null, this);
    final CompositeController legends = new GroupController(null, this);
    final CompositeController tails = new GroupController(null, this);
    final CompositeController bodies = new GroupController(null, this);
    final CompositeController groupList = getGroupList();
    final int total = groupList.size();
    for (int i = 0; i < total; i++) {
      final AxisGroup element = (AxisGroup) groupList.getChild(i);
      titles.addChildAndBuild(element.getRangeView());
      titles.addChild((GroupController) element.getChild(element.lengthIndex));
      legends.addChild((ViewNode) element.getSeriesList());
      tails.addChild((GroupController) element.getChild(element.tickIndex));
      // Only tick views 0, 1 and 2 are checked; a null one is skipped, so bodies can hold zero to
      // three views per axis group.
      if (element.getTickView((byte) 0) != null) {
        bodies.addChildAndBuild(element.getTickView((byte) 0));
      }
      if (element.getTickView((byte) 1) != null) {
        bodies.addChildAndBuild(element.getTickView((byte) 1));
      }
      if (element.getTickView((byte) 2) != null) {
        bodies.addChildAndBuild(element.getTickView((byte) 2));
      }
    }

    addChild(titles);
    addChild(legends);
    addChild(tails);
    addChild(bodies);
    if (hasSecondaryAxis()) {
      chartIndex = addChild((ViewNode) new SeriesLabelCtrl2(data.secondaryAxis, this));
      // addChild does not build its argument, so the new data table is built here.
      getDataTable().build();
    }
  }

  public final boolean hasSecondaryAxis() {
    // allSeriesSupported reads the group list, so this can be called only after build has set
    // groupIndex.
    return ((ChartData) model).secondaryAxis != null && allSeriesSupported();
  }

  /**
   * Retrieve the data table controller
   */
  public final SeriesLabelCtrl2 getDataTable() {
    return (SeriesLabelCtrl2) getChild(chartIndex);
  }

  /** Determine whether the chart data table is supported */
  public final boolean allSeriesSupported() {
    CompositeController groupList = getGroupList();
    final int total = groupList.size();
    for (int i = 0; i < total; i++) {
      final CompositeController list = ((AxisGroup) groupList
          .getChild(i)).getSeriesList();
      for (int m = 0; m < list.size(); m++) {
        ChartSeriesController series = (ChartSeriesController) list.getChild(m);
        // Subtypes 0, 1, 2, 3, 6 and 7 pass. Any other subtype in any axis group returns false at
        // once. With no groups or no series the result is true.
        switch (series.getChartSubtype()) {
        case 0:
        case 1:
        case 6:
        case 7:
        case 2:
        case 3:
          break;
        default:
          return false;
        }
      }
    }
    return true;
  }

  /** Determine whether the first series of any axis group is stacked */
  public final boolean anySeriesHasLegend() {
    CompositeController groupList = getGroupList();
    final int total = groupList.size();
    for (int i = 0; i < total; i++) {
      if (((AxisGroup) groupList.getChild(i)).getSeries(0)
          .isSeriesStacked()) {
        return true;
      }
    }
    return false;
  }

}
