/*
 * Computes the rectangle of the series group, the plot area, inside a chart view controller. The
 * four private margin methods each add optional offsets, built from inherited size helpers and
 * element sizes, to one default margin. Both public methods raise each margin to at least
 * scaleToPixels(5.0). arrangeElements builds the area from the controller size minus the margins
 * and shrinks it for data labels. It then enforces a minimum size and, for a single radar-type
 * group, reshapes the area and returns early; otherwise it squares or tilts it when isAnyEnabled
 * holds. updateBounds instead starts from the position stored in the first series' header record
 * and clips it to the same margins.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.common.util.PlatformUtil;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.ChartTextFormat;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartSeriesController;
import com.tf.cvchart.view.ctrl.ChartViewController;
import com.tf.cvchart.view.ctrl.CompositeController;
import com.tf.cvchart.view.ctrl.PieGroupNode;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.WrappedTextCtrl;

import juvu.awt.Rectangle;

public final class ChartAreaLayout extends AxisLabelLayout {
    /**
     * Multiplier of the context's default tick size that gives the minimum side of the series area
     * in arrangeElements. It is replaced by 120 on a mobile runtime when isAnyEnabled holds.
     */
    private static byte defaultSize = 45;
    DataTableLayout dataTableLayout;
    ChartLayout boundsCalculator;

    /**
     * Construct
     * @param context layout manager
     */
    public ChartAreaLayout(ChartLayoutManager context) {
        super(context);
        this.dataTableLayout = new DataTableLayout(context);
        this.boundsCalculator = new ChartLayout(context);
    }
    
    /**
     * Calculates top margin between top of chart area and top of series
     * @param ctrl Chart View Controller
     * @return int top margin in pixels
     */
    private int topMargin(ChartViewController ctrl) {
        // Adds up to three optional offsets, each an inherited size plus the height of the
        // matching element. It then adds one default margin, taken from the first case that
        // matches below.
        int top = 0;
        
        //label offset if exists
        if (hasOverlay(ctrl) && hasNoOffset(ctrl.getLabel())) {
            top = getLabelOffset(ctrl) + ctrl.getLabel().height;
        }
        
        //axis offset
        if (hasAxisType(ctrl, (byte) 2) || hasAxisType(ctrl, (byte) 1)) {
            int axisOffset = getAxisSize(ctrl);
            top += axisOffset + ctrl.getSeriesGroup().height;
        }
        
        //title offset
        if (hasElementOfType(ctrl, (byte) 3) && hasNoOffset(findAxisText(ctrl, (byte) 3)) && !hasTitle(ctrl)) {
            int titleOffset = getDefaultTitleSize();
            top += titleOffset + findAxisText(ctrl, (byte) 3).height;
        }
        
        //default margin
        int margin;
        // The cases are checked in order. An element of type 3 without a title gives a zero
        // default even when hasNoOffset kept its height out above; axis types 2 or 1 come next,
        // and an overlay only affects the last two cases.
        if (hasElementOfType(ctrl, (byte) 3) && !hasTitle(ctrl)) {
            margin = scaleToPixels(0.0);
        } else if (hasAxisType(ctrl, (byte) 2) || hasAxisType(ctrl, (byte) 1)) {
            margin = scaleToPixels(12.0);
        } else if (!hasOverlay(ctrl)) {
            margin = labelMargin(ctrl);
        } else {
            margin = scaleToPixels(20.0);
        }
        top += margin;
        
        return top;
    }

    /**
     * Calculates bottom margin between bottom of chart area and bottom of series
     * @param ctrl  Chart View Controller
     * @return int bottom margin in pixels
     */
    private int bottomMargin(ChartViewController ctrl) {
        // Vertical counterpart of topMargin. The axis term uses getDefaultLabelSize plus the
        // series group height, and the element term uses type 1 with the major tick size.
        int bottom = 0;
        
        //axis offset
        if (hasAxisType(ctrl, (byte) 0)) {
            final int axisOffset = getDefaultLabelSize();
            bottom = axisOffset + ctrl.getSeriesGroup().height;
        }
        
        //major tick offset
        if (hasElementOfType(ctrl, (byte) 1) && hasNoOffset(findAxisText(ctrl, (byte) 1)) && !hasTitle(ctrl)) {
            final int majorTickOffset = getMajorTickSize(ctrl);
            bottom += majorTickOffset + findAxisText(ctrl, (byte) 1).height;
        }
        
        //default margin
        int margin;
        // A zero default applies when element type 1 exists without a title. Without axis type 0
        // the data-label margin is used; otherwise the default is 11 scaled.
        if (hasElementOfType(ctrl, (byte) 1) && !hasTitle(ctrl)) {
            margin = scaleToPixels(0.0);
        } else if (!hasAxisType(ctrl, (byte) 0)) {
            margin = labelMargin(ctrl);
        } else {
            margin = scaleToPixels(11.0);
        }
        bottom += margin;
        
        return bottom;
    }

    /**
     * Calculates left margin between left of chart area and left of series
     * @param ctrl Chart View Controller
     * @return int left margin in pixels
     */
    private int leftMargin(ChartViewController ctrl) {
        // Horizontal margins add widths instead of heights. The axis term is the default tick size
        // plus the series group width, and element type 0 adds the minor tick size plus its text
        // width.
        int left = 0;
        
        //major tick offset
        if (hasAxisType(ctrl, (byte) 4)) {
            int tickOffset = getDefaultTickSize();
            left = tickOffset + ctrl.getSeriesGroup().width;
        }
        
        //axis offset
        if (hasElementOfType(ctrl, (byte) 0) && hasNoOffset(findAxisText(ctrl, (byte) 0)) && !hasTitle(ctrl)) {
            int axisOffset = getMinorTickSize(ctrl);
            left += axisOffset + findAxisText(ctrl, (byte) 0).width;
        }

        //default margin
        int margin;
        if (hasElementOfType(ctrl, (byte) 0) && !hasTitle(ctrl)) {
            margin = scaleToPixels(0.0);
        } else if (!hasAxisType(ctrl, (byte) 4)) {
            margin = labelMargin(ctrl);
        } else {
            margin = scaleToPixels(13.0);
        }
        left += margin;
        
        return left;
    }

    /**
     * Calculates right margin between right of chart area and right of series
     * @param ctrl Chart View Controller
     * @return int right margin in pixels
     */
    private int rightMargin(ChartViewController ctrl) {
        // Two separate element terms, types 2 and 4, can both add here, each with the label
        // rotation size plus its text width. A chart with both therefore gets both widths on the
        // right.
        int right = 0;
        
        //title offset
        if (hasAxisType(ctrl, (byte) 3) || hasAxisType(ctrl, (byte) 1)) {
            int titleOffset = getDefaultTitleSize();
            right = titleOffset + ctrl.getSeriesGroup().width;
        }
        
        //value label offset
        if (hasElementOfType(ctrl, (byte) 2) && hasNoOffset(findAxisText(ctrl, (byte) 2)) && !hasTitle(ctrl)) {
            int labelOffset = getLabelRotationSize(ctrl);
            right += labelOffset + findAxisText(ctrl, (byte) 2).width;
        }
        
        //vertical axis label offset
        if (hasElementOfType(ctrl, (byte) 4) && hasNoOffset(findAxisText(ctrl, (byte) 4)) && !hasTitle(ctrl)) {
            int labelOffset = getLabelRotationSize(ctrl);
            right += labelOffset + findAxisText(ctrl, (byte) 4).width;
        }
        
        //default margin
        int margin;
        if (hasElementOfType(ctrl, (byte) 2) && !hasTitle(ctrl)) {
            margin = scaleToPixels(0.0);
        } else if (!hasAxisType(ctrl, (byte) 3) && !hasAxisType(ctrl, (byte) 1)) {
            margin = labelMargin(ctrl);
        } else {
            margin = scaleToPixels(13.0);
        }
        right += margin;
        
        return right;
    }
    
    /**
     * Checks for data labels then returns how much
     * the margin should be
     * @param ctrl ChartViewController
     * @return int margin in pixels
     */
    private int labelMargin(ChartViewController ctrl) {
        // Returns 28 scaled when isAnyEnabled holds, 20 scaled when any axis group shows labels,
        // and 15 scaled otherwise. The loop stops at the first group whose isLabel is true.
        double size = 15;
        if (isAnyEnabled(ctrl)) {
            size = 28;
        } else {
            CompositeController groups = ctrl.getSeriesGroup().getGroupList();
            int size2 = groups.size();
            for (int i = 0; i < size2; i++) {
                AxisGroup rgc = (AxisGroup) groups.getChild(i);
                
                //if any labels are visible then extend margin
                if (rgc.isLabel()) {
                    size = 20;
                    break;
                }
            }
        }
        return scaleToPixels(size);
    }

    /**
     * Arrange items in chart view
     * @param ctrl Chart View Controller
     */
    public void arrangeElements(ChartViewController ctrl) {
        //
        // Compute the max rect of the chart area
        //
        Rectangle area = ctrl.getSeriesGroup().getBounds();
        // Each margin is raised to at least scaleToPixels(5.0). For a 400x300 controller with
        // margins top 30, bottom 20, left 25 and right 15, the area becomes x 25, y 30, width 360,
        // height 250.
        int top = Math.max(topMargin(ctrl), scaleToPixels(5.0));
        int bottom = Math.max(bottomMargin(ctrl), scaleToPixels(5.0));
        int left = Math.max(leftMargin(ctrl), scaleToPixels(5.0));
        int right = Math.max(rightMargin(ctrl), scaleToPixels(5.0));
        
        area.y = top;
        area.height = ctrl.height - (top + bottom);
        area.x = left;
        area.width = ctrl.width - (left + right);
        ctrl.getSeriesGroup().setBounds(area);
        
        //
        // Shrink the area by the size of the data labels placed
        // around the series.
        //
        PieGroupNode pieNode = ctrl.getSeriesGroup().getGroupList();
        // The shrinking steps below start from the bounds just stored on the series group.
        area = ctrl.getSeriesGroup().getBounds();
        
        // The group count is taken here; the radar reshaping further down runs only when it is
        // exactly 1.
        int nSeriesGroups = pieNode.size();
        
        if (isAnyEnabled(ctrl)) {
            int size2 = pieNode.size();
            ChartDrawer<?> painter = pieNode.getChartView().getPainter();
            for (int i = 0; i < size2; i++) {
                AxisGroup rgc = (AxisGroup) pieNode.getChild(i);
                
                int size1 = rgc.getSeriesList().size();
                for (int j = 0; j < size1; j++) {
                    ViewNode rc = rgc.getSeries(j);
                    CompositeController comp = ((ChartSeriesController) rc).getTrendController();
                    
                    // Only series in a stacked group without ticks count here, and only if they
                    // own at least one trend child. The size check makes getChild(0) valid.
                    if (!rgc.isStacked() || rgc.hasTicks() || !(comp.size() > 0)) {
                        continue;
                    }
                    
                    WrappedTextCtrl label = (WrappedTextCtrl) comp.getChild(0);
                    // Only labels with alignment code 1, 9 or 0 shrink the area.
                    if (label.getAlignment() == 1 ||
                        label.getAlignment() == 9 ||
                        label.getAlignment() == 0) {
                        double nSpace = painter.getStringIndex(label.getFormatValue(), label.wrappedText);
                        double h = painter.measureTextWidth(null, label.getFormatValue(), true, false);
                        // The text offset is removed on both sides and the origin moves inward, so
                        // the area shrinks around its centre. With nSpace 10 and h 6, a
                        // 25,30,360x250 area becomes 35,36,340x238. The break ends only the inner
                        // loop, so each group can shrink the area once.
                        area.width = (int) (area.width - nSpace * 2.0);
                        area.height = (int) (area.height - 2.0 * h);
                        area.x = (int) (area.x + nSpace);
                        area.y = (int) (area.y + h);
                        break;
                    }
                }
            }
        }
        
        //
        // Keep a minimum size of the chart area
        //
        byte size = defaultSize;
        if (PlatformUtil.isMobileRuntime() && isAnyEnabled(ctrl)) {
            size = 120;
        }
        float fSize = size;
        // Minimum side of the area. With a default tick size of 2 and a multiplier of 45 it is 90;
        // a width of 60 grows to 90 and x moves left by 15, so the area grows equally on both
        // sides.
        int maxSize = (int) (context.getDefaultTickSize() * fSize);
        int width = area.width;
        if (width < maxSize) {
            area.x -= (maxSize - width) / 2;
            area.width = maxSize;
        }
        int height = area.height;
        if (height < maxSize) {
            area.y -= (maxSize - height) / 2;
            area.height = maxSize;
        }
        
        // With one group, a group whose first model item is radar-type makes the area fit a width
        // of tempW + height + tempH. That width scales down to the available width when too wide,
        // and the area is then centred.
        if (nSeriesGroups == 1) {
            CompositeController comp = ctrl.getSeriesGroup().getGroupList();
            int size2 = comp.size();
            for (int i = 0; i < size2; i++) {
                AxisGroup rgc = (AxisGroup) comp.getChild(i);
                ChartSeries3 chartSeries = (ChartSeries3) rgc.model;
                if (chartSeries.getItem(0).isRadarType()) {
                    ViewNode cmpo = ((AxisGroup) pieNode.getChild(0)).getSeries(0);
                    ChartTypeExtRecord chartType = (ChartTypeExtRecord) ((ChartSeries2) cmpo.model).chartType;
                    
                    // gapWidth and secondPlotSize are used as percentages, so 50 becomes 0.5.
                    float xPer = chartType.gapWidth / 100.0F;
                    float yPer = chartType.secondPlotSize / 100.0F;
                    
                    boolean flag = chartType.kind == 2;
                    
                    int areaHeight = area.height;
                    float fHeight = areaHeight;
                    int tempH;
                    int tempW;
                    if (flag) {
                        // Example with kind other than 2, height 200, gapWidth 50 and
                        // secondPlotSize 100: tempW is 50 and tempH is 200, so nWidth is 450.
                        tempH = (int) (fHeight / 2.0F * yPer);
                        tempW = (int) (fHeight / 4.0F * xPer);
                    } else {
                        tempW = (int) (fHeight / 2.0F * xPer);
                        tempH = (int) (fHeight * yPer);
                    }
                    
                    int nWidth = tempW + areaHeight + tempH;
                    int areaWidth = area.width;
                    int nHeight;
                    if (nWidth > areaWidth) {
                        // Scales the height so the total width fits. Continuing the example with
                        // width 300: nHeight is 133 and tempH is 133. tempW is 66, and the gap
                        // factor applied to it on the next step gives 33, so nWidth is 299.
                        nHeight = (int) (areaHeight * ((float) areaWidth / nWidth));
                        if (flag) {
                            tempH = (int) (nHeight / 2 * yPer);
                            tempW = nHeight / 4;
                        } else {
                            tempH = (int) (nHeight * yPer);
                            tempW = nHeight / 2;
                        }
                        nWidth = (int) (tempW * xPer) + nHeight + tempH;
                    } else {
                        nHeight = areaHeight;
                    }
                    
                    // Centres the reshaped area. In the example x moves by 0 and y by 33; the
                    // early return skips the squaring below.
                    area.x = (areaWidth - nWidth) / 2 + area.x;
                    area.y = (areaHeight - nHeight) / 2 + area.y;
                    area.width = nWidth;
                    area.height = nHeight;
                    ctrl.getSeriesGroup().setBounds(area);
                    return;
                }
            }
        }
        
        if (isAnyEnabled(ctrl)) {
            if (hasTitle(ctrl)) {
                ViewNode cmpo = ((AxisGroup) pieNode.getChild(0)).getSeries(0);
                int tempRectWidth = area.width;
                // The rotation is read from the first series' model and used in degrees.
                double rotation = ((ChartSeries2) cmpo.model).formulaSource.type;
                
                // Height of the rotated area relative to its width
                float fText = (float) (((tempRectWidth / 8.0) * Math.cos(Math.toRadians(rotation)) + tempRectWidth * Math.sin(Math.toRadians(rotation))) / tempRectWidth);
                
                // fText reduces to cos(r)/8 + sin(r). At 30 degrees it is about 0.608, so a width
                // of 300 gives a height of 183.
                int tempRectHeight2 = Math.round(fText * tempRectWidth + 1.0F);
                
                // When the tilted height does not fit, the width shrinks in proportion and the
                // height is recomputed. With height 150, the width 300 becomes 246, x moves by 27,
                // and the new height is 151.
                if (tempRectHeight2 > area.height) {
                    area.width = Math.round((float) area.height / tempRectHeight2 * tempRectWidth);
                    area.x = (tempRectWidth - area.width) / 2 + area.x;
                    tempRectHeight2 = Math.round(fText * area.width + 1.0F);
                }
                
                area.y = (area.height - tempRectHeight2) / 2 + area.y;
                area.height = tempRectHeight2;
            } else {
                // Without a title the area becomes a square of its shorter side, centred. A
                // 340x238 area becomes 238x238, and x moves by 51.
                int hei = area.height;
                int wid = area.width;
                if (hei > wid) {
                    area.height = wid;
                    area.y = (int) ((hei - wid) / 2.0f + area.y);
                } else if (hei < wid) {
                    area.width = hei;
                    area.x = (int) ((wid - hei) / 2.0f + area.x);
                }
            }
        }
        
        ctrl.getSeriesGroup().setBounds(area);
    }
    
    /**
     * Update bounds and margins by the stored position of the chart area
     * @param ctrl Chart View Controller
     */
    public void updateBounds(ChartViewController ctrl) {
        // The stored position comes from the header record of the first series in the chart data.
        ChartSeries3 asi = ((ChartData) ctrl.model).getSeries(0);
        int width = ctrl.width;
        int height = ctrl.height;
        ChartTextFormat header = asi.header;
        
        // The stored position is in 1/4000 of the chart size
        int left = (int) (header.x * width / 4000.0F);
        int top = (int) (header.y * height / 4000.0F);
        int fRight = (int) (header.width * width / 4000.0F);
        int fBottom = (int) (header.height * height / 4000.0F);
        
        int margin = scaleToPixels(5.0);
        int x = Math.max(left, margin);
        int y = Math.max(top, margin);
        int doubleMargin = margin * 2;
        // Keeps the origin at least one margin from the top-left edges and the size at most the
        // chart size minus two margins. The next checks pull the far edges back to one margin from
        // the chart edge.
        int right = Math.min(fRight, width - doubleMargin);
        int bottom = Math.min(fBottom, height - doubleMargin);
        
        if (y + bottom + margin >= height) {
            bottom = height - y - margin;
        }
        
        if (x + right + margin >= width) {
            right = width - x - margin;
        }
        
        int topMargin = Math.max(topMargin(ctrl), scaleToPixels(5.0));
        int bottomMargin = Math.max(bottomMargin(ctrl), scaleToPixels(5.0));
        int leftMargin = Math.max(leftMargin(ctrl), scaleToPixels(5.0));
        int rightMargin = Math.max(rightMargin(ctrl), scaleToPixels(5.0));
        
        // Moving the origin in to the computed margin reduces the size by the same amount, so the
        // far edge stays put.
        if (y < topMargin) {
            int delta = Math.abs(topMargin - y);
            bottom = bottom - delta;
            y = topMargin;
        }
        
        if (x < leftMargin) {
            int delta = Math.abs(leftMargin - x);
            right = right - delta;
            x = leftMargin;
        }
        
        // Trims the width so the right edge ends at width - rightMargin. With width 800,
        // rightMargin 20, x 100 and right 700, the trim is 20 and right becomes 680.
        if (x + right > width - rightMargin) {
            int delta = Math.abs(width - rightMargin - (x + right));
            right = right - delta;
        }
        
        if (y + bottom > height - bottomMargin) {
            int delta = Math.abs(height - bottomMargin - (y + bottom));
            bottom = bottom - delta;
        }
        
        // right and bottom are passed as the width and height of the new bounds.
        ctrl.getSeriesGroup().setBounds(x, y, right, bottom);
    }
}
