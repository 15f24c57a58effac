/*
 * Sizes and positions the data table of a chart's series group and prepares the cell texts drawn
 * in it. buildItems lays out the table's first series and sets the table height; positionItems
 * then uses that height to place the table. positionItems places the table either at the end of
 * the category and value axis lines or at the bottom of the parent. It then fills the table's hit,
 * header (outer), cell (inner) and single-cell bounds, its category labels, the formatted cell
 * strings, and per-cell overflow flags. Both methods do nothing when there is no data table or
 * allSeriesSupported is false.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.view.ChartDataSource;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartGroupController;
import com.tf.cvchart.view.ctrl.ChartRootNode;
import com.tf.cvchart.view.ctrl.ChartViewController;
import com.tf.cvchart.view.ctrl.SeriesLabelCtrl2;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.chart3d.Projection3D;

import juvu.awt.Rectangle;

public final class DataTableLayout extends BarLayout {

    /**
     * Public constructor.
     */
    public DataTableLayout(ChartLayoutManager bl) {
        super(bl);
    }

    /**
     * Sizes the DataTable Controller.
     */
    @Override
    public final void buildItems(ChartViewController vc) {
        ChartGroupController cg = vc.getSeriesGroup();
        SeriesLabelCtrl2 labelCtrl = cg.getDataTable();
        
        if (labelCtrl != null && cg.allSeriesSupported()) {
            // The first series is laid out before its height is read below.
            layoutBounds(labelCtrl.getFirstSeries(), true);
            
            ChartRootNode mastersize = labelCtrl.getFirstSeries();
            // Table height is the first series' height plus its header row, capped at the
            // half-chart rectangle. A series of 80 with a 20 header and a 70-high half rectangle
            // gives 70.
            int masterHeight = mastersize.height + mastersize.getItemGroup().getChild(0).height;
            Rectangle rr = LayoutBounds.getHalfChartRect(vc);
            int height = Math.min(masterHeight, rr.height);
            
            labelCtrl.setSize(cg.width, height);
        }
    }

    /**
     * Arranges the data table with its location(x,y) bound
     */
    @Override
    public final void positionItems(ChartViewController vc) {
        ChartGroupController cg = vc.getSeriesGroup();
        SeriesLabelCtrl2 labelCtrl = cg.getDataTable();
        if (labelCtrl == null || !cg.allSeriesSupported()) {
            return;
        }
        
        // Before positioning, arrange the first series and its children.
        arrangeItems(labelCtrl.getFirstSeries());
        
        // Table width becomes the range view width of the first axis group plus the width of the
        // first series column. The height from buildItems is kept.
        labelCtrl.setSize(((AxisGroup) cg.getGroupList().getChild(0)).getRangeView().width + labelCtrl.getFirstSeries().width,
                labelCtrl.height);
        
        //---------------------------------------------------------------------
        // Position the DataTable
        //---------------------------------------------------------------------
        ChartGroupController parent = (ChartGroupController) labelCtrl.parent;
        AxisGroup group = (AxisGroup) parent.getGroupList().getChild(0);
        ViewNode rangeView = group.getRangeView();
        if (group.hasOffset()) {
            Projection3D projection = group.coordinates.projection;
            boolean hidden = !group.getAxisView((byte) 0).isLineVisible();
            // When the group is not reversed, the projection data is not visible and the category
            // axis line is shown, the table hangs from the axis lines. It sits left of the
            // category line's leftmost x by the series width, at the lower end of the value axis
            // line.
            if (!group.isReversed() && !projection.params.data.isVisible() && !hidden) {
                AxisView categoryAxis = group.getAxisView((byte) 0);
                AxisView valueAxis = group.getAxisView((byte) 1);
                labelCtrl.setLocation(
                        (int) Math.min(categoryAxis.getLine().path.getX1(), categoryAxis.getLine().path.getX2())
                                - labelCtrl.getFirstSeries().getBounds().width,
                        (int) Math.max(valueAxis.getLine().path.getY1(), valueAxis.getLine().path.getY2()));
            } else {
                labelCtrl.setLocation(0, parent.height - labelCtrl.height);
            }
        } else {
            int rangeX = rangeView.getAbsoluteX();
            int rangeOffset = rangeView.x;
            int parentX = parent.getAbsoluteX();
            int parentOffset = parent.x;
            int seriesWidth = labelCtrl.getFirstSeries().width;
            int parentHeight = parent.height;
            int tableHeight = labelCtrl.height;
            // x is the range view's offset from the parent, less the series column width, and
            // never below 0. Range 150+10 against parent 20+20, minus a series width of 60, gives
            // 60.
            labelCtrl.setLocation(Math.max(rangeX + rangeOffset - (parentX + parentOffset) - seriesWidth, 0),
                    parentHeight - tableHeight);
        }
        
        //---------------------------------------------------------------------
        // Position the first series below the header row
        //---------------------------------------------------------------------
        ChartRootNode s = labelCtrl.getFirstSeries();
        // The first series sits below the header row, so hitBounds gets its bounds moved to the
        // table's coordinates by adding the table location.
        s.setLocation(0, s.getItemGroup().getChild(0).height);
        Rectangle cbounds = s.getBounds();
        labelCtrl.hitBounds.setBounds(cbounds);
        labelCtrl.hitBounds.setLocation(labelCtrl.x + cbounds.x, labelCtrl.y + cbounds.y);
        
        //---------------------------------------------------------------------
        // Header row bounds
        //---------------------------------------------------------------------
        ChartRootNode first = labelCtrl.getFirstSeries();
        parent = (ChartGroupController) labelCtrl.parent;
        group = (AxisGroup) parent.getGroupList().getChild(0);
        // The header row height equals the first item group child's height. Its width and x depend
        // on the same three-way case used to place the table.
        labelCtrl.outerBounds.height = first.getItemGroup().getChild(0).height;
        Rectangle outerBounds;
        int headerY;
        if (group.hasOffset()) {
            Projection3D projection = group.coordinates.projection;
            boolean hidden = !group.getAxisView((byte) 0).isLineVisible();
            if (!group.isReversed() && !projection.params.data.isVisible() && !hidden) {
                AxisView categoryAxis = group.getAxisView((byte) 0);
                AxisView valueAxis = group.getAxisView((byte) 1);
                // In the axis-line case the header spans the category axis line horizontally and
                // its top is the lower end of the value axis line.
                labelCtrl.outerBounds.width = (int) Math.abs(categoryAxis.getLine().path.getX1() - categoryAxis.getLine().path.getX2());
                labelCtrl.outerBounds.x = (int) Math.min(categoryAxis.getLine().path.getX1(), categoryAxis.getLine().path.getX2());
                outerBounds = labelCtrl.outerBounds;
                headerY = (int) Math.max(valueAxis.getLine().path.getY1(), valueAxis.getLine().path.getY2());
            } else {
                // In the other 3D case the header starts right of the series column and is
                // narrower by that column's width. Its top is one header height above the series.
                labelCtrl.outerBounds.width = group.getRangeView().width - first.width;
                labelCtrl.outerBounds.x = labelCtrl.x + labelCtrl.getFirstSeries().getBounds().x + labelCtrl.getFirstSeries().getBounds().width;
                outerBounds = labelCtrl.outerBounds;
                headerY = labelCtrl.y + labelCtrl.getFirstSeries().getBounds().y - labelCtrl.outerBounds.height;
            }
        } else {
            labelCtrl.outerBounds.width = group.getRangeView().width;
            labelCtrl.outerBounds.x = labelCtrl.x + labelCtrl.getFirstSeries().getBounds().x + labelCtrl.getFirstSeries().getBounds().width;
            outerBounds = labelCtrl.outerBounds;
            headerY = labelCtrl.y + labelCtrl.getFirstSeries().getBounds().y - labelCtrl.outerBounds.height;
        }
        outerBounds.y = headerY;
        
        // The cells start right below the header row
        Rectangle inner = labelCtrl.innerBounds;
        Rectangle header = labelCtrl.outerBounds;
        inner.x = header.x;
        inner.y = header.y + header.height;
        inner.width = header.width;
        // Cell area height is the table height minus the header row.
        inner.height = labelCtrl.height - labelCtrl.getFirstSeries().getItemGroup().getChild(0).height;
        
        int nMaxLength = ((ChartData) labelCtrl.getChartView().getControl().model).getMaxCategoryLength();
        // Each cell is the inner width divided by the longest category length, rounded. An inner
        // width of 300 and a length of 4 give 75.
        labelCtrl.labelBounds.width = Math.round((float) labelCtrl.innerBounds.width / nMaxLength);
        labelCtrl.labelBounds.height = labelCtrl.getFirstSeries().getItemGroup().getChild(0).height;
        
        // The first series' computeStyle value serves as the text indent here and as the measuring
        // style for the overflow checks below.
        labelCtrl.textModel.leftIndent = labelCtrl.getFirstSeries().computeStyle();
        labelCtrl.textModel.scale = labelCtrl.getChartView().getPainter().scale;
        
        // If the category order is reversed, labels should be reversed
        if ((labelCtrl.labels = labelCtrl.getChartView().getLabels(0, true)) != null && labelCtrl.getDepth()) {
            String[] labels = labelCtrl.labels;
            String[] nLabels = new String[labels.length];
            int size2 = labels.length;
            for (int i = 0; i < size2; i++) {
                nLabels[size2 - 1 - i] = labelCtrl.labels[i];
            }
            labelCtrl.labels = nLabels;
        }
        
        //---------------------------------------------------------------------
        // Format the cell texts and mark the ones wider than a cell
        //---------------------------------------------------------------------
        ChartDataSource source = labelCtrl.getChartView();
        // One row per cell count. A row stays null when getValues returns null for it.
        int seriesCount = source.getDataModel().getCellCount();
        labelCtrl.labelLines = new String[seriesCount][];
        labelCtrl.visibility = new boolean[seriesCount][];
        boolean reversed = labelCtrl.getDepth();
        ChartDrawer<?> painter = source.getPainter();
        // labelBounds is shared by every cell; its x is moved for each cell, while only its width
        // takes part in the checks.
        short alignment = labelCtrl.getFirstSeries().computeStyle();
        for (int i = 0; i < labelCtrl.labelLines.length; i++) {
            Double[] values = source.getValues(i);
            if (values != null) {
                String[][] texts = labelCtrl.labelLines;
                texts[i] = new String[values.length];
                labelCtrl.visibility[i] = new boolean[values.length];
                int length = texts[i].length;
                // The reversed case walks j from the last index down and writes to length - j.
                // With 3 values, j = 2 fills slot 0 and j = 0 fills slot 2.
                if (reversed) {
                    length--;
                    for (int j = length; j >= 0; j--) {
                        Rectangle cell = labelCtrl.labelBounds;
                        int innerX = labelCtrl.innerBounds.x;
                        cell.x = cell.width * j + innerX;
                        int format = SeriesLabelCtrl2.getValueIndex(source, i, j);
                        Double value = values[j];
                        if (value != null) {
                            labelCtrl.labelLines[i][length - j] = SeriesLabelCtrl2.formatValue(source, format, value.doubleValue());
                        } else {
                            // A missing value becomes an empty cell text.
                            labelCtrl.labelLines[i][length - j] = "";
                        }
                        boolean[] overflow = labelCtrl.visibility[i];
                        int index = length - j;
                        // Entries are true when the text is measured wider than one cell, so this
                        // array flags overflow rather than visibility.
                        overflow[index] = painter.getStringIndex(alignment, labelCtrl.labelLines[i][index]) > labelCtrl.labelBounds.width;
                    }
                } else {
                    for (int j = 0; j < length; j++) {
                        Rectangle cell = labelCtrl.labelBounds;
                        int innerX = labelCtrl.innerBounds.x;
                        cell.x = cell.width * j + innerX;
                        int format = SeriesLabelCtrl2.getValueIndex(source, i, j);
                        Double value = values[j];
                        if (value != null) {
                            labelCtrl.labelLines[i][j] = SeriesLabelCtrl2.formatValue(source, format, value.doubleValue());
                        } else {
                            labelCtrl.labelLines[i][j] = "";
                        }
                        labelCtrl.visibility[i][j] = painter.getStringIndex(alignment, labelCtrl.labelLines[i][j]) > labelCtrl.labelBounds.width;
                    }
                }
            }
        }
    }
}
