/*
 * Sizes and positions a chart's title and axis-label text controls. layoutAllLabels places the
 * title first. It then walks every axis group and, for axis types 0, 1 and 2, passes each tick
 * label that has both an axis view and a tick view to layoutDataLabel. That method does one of
 * three things: it keeps a label's own offset, it projects an anchor through the group's 3D
 * coordinate mapper and clamps the result inside the chart control, or it docks the label to a
 * side of the group's range view. layoutLabelsInBounds and updateLabelBounds instead measure text
 * and fit it into LayoutBounds rectangles, which are shared and overwritten by the next call, so
 * each is consumed at once. layoutDataLabel reads each label's current width and height, so it
 * positions by whatever size was last set.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.view.ChartDataSource;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.ChartGroupController;
import com.tf.cvchart.view.ctrl.ChartViewController;
import com.tf.cvchart.view.ctrl.CompositeController;
import com.tf.cvchart.view.ctrl.PieGroupNode;
import com.tf.cvchart.view.ctrl.TextCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.chart3d.Projection3D;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateMapper;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.spreadsheet.doc.format.CellFont;

import juvu.awt.Rectangle;

/**
 * Controller for laying out the title and axis labels of a chart.
 */
public final class DataLabelLayout extends AxisLabelLayout {
    /**
     * Picks the axis end used as a 3D anchor coordinate: f XOR isLabelShown() selects axisMax when
     * true and axisMin when false, so f=true with labels shown gives axisMin; a null axis yields
     * the sentinel 9999 or -9999 instead.
     */
    private static double getBoundValue(AxisView axis, boolean f) {
        if (axis == null) {
            return f ? 9999.0 : -9999.0;
        }

        f = f ^ axis.isLabelShown();
        return f ? axis.axisMax : axis.axisMin;
    }

    private void layoutLabel(TextCtrl label, Rectangle rectangle) {
        ChartDataSource d = label.getChartView();
        Rectangle rect = measureText(label, label.getFormatValue(), label.getAbsoluteLocation());
        // Pads the measured text by a scaled 3 units on every side, so width and height each grow
        // by twice the margin.
        final int margin = scaleToPixels(3.0);
        rect.width += 2 * margin;
        rect.height += 2 * margin;

        ChartDrawer<?> p = d.getPainter();
        CellFont cellFont = (CellFont) d.getFormat().get(label.getFormatValue());
        // For subscript fonts the painter style width for this format is added to the height;
        // other fonts add nothing.
        float f = cellFont.isSubscript() ? p.getStyle(label.getFormatValue()).getWidth() : 0;
        rect.height += f;
        // The passed rectangle may be a shared LayoutBounds instance, so it is used here before
        // any further LayoutBounds call can overwrite it.
        fitToBounds(rect, rectangle);
        label.setBounds(rect);
    }

    private void layoutDataLabel(AxisView av, TextCtrl label, byte type, int offset, boolean hasOffset) {
        // The label's parent must be an AxisGroup, or this cast throws.
        AxisGroup ag = (AxisGroup) label.parent;

        // A label that already carries its own offset is only refitted and is never moved by the
        // rules below.
        if (!hasNoOffset(label)) {
            fitLabelPosition(label);
            return;
        }

        if (hasOffset) {
            ChartGroupController g = (ChartGroupController) ag.parent.parent;
            CoordinateMapper pm = ag.coordinates;
            Projection3D pj = pm.projection;
            // All three coordinates start at the midpoint of this axis's range (axisMin +
            // range/2); each placement branch then replaces the coordinates that belong to the
            // other axes.
            double xVal = av.axisMin;
            double range = av.getRange() / 2.0;
            double yVal = xVal + range;
            double zVal = yVal;
            boolean isXReversed = av.isReversed();
            final int margin = scaleToPixels(15.0);

            // Placement 0 keeps the midpoint on x, and placement 1 keeps it on z; any other
            // placement keeps it on y.
            if (av.getAxisPlacement() == 0) {
                AxisView xAxis = ag.getAxisView((byte) 2);
                AxisView yAxis = ag.getAxisView((byte) 1);

                xVal = yVal;
                yVal = getBoundValue(xAxis, pm.projection.isBackFacing());

                double vMin = yAxis.isLabelShown() ? yAxis.axisMax : yAxis.axisMin;
                // When isModelLegend() is true the bound is raised to a power of ten, so a bound
                // of 2 becomes 100.
                zVal = yAxis.isModelLegend() ? Math.pow(10.0, vMin) : vMin;
            } else if (av.getAxisPlacement() == 1) {
                AxisView xAxis = ag.getAxisView((byte) 0);
                AxisView yAxis = ag.getAxisView((byte) 2);

                boolean[] isBackFacing = pm.projection.getAxisFlags();
                xVal = getBoundValue(xAxis, isBackFacing[0]);
                yVal = getBoundValue(yAxis, isBackFacing[1]);
            } else {
                AxisView xAxis = ag.getAxisView((byte) 0);
                AxisView yAxis = ag.getAxisView((byte) 1);

                xVal = getBoundValue(xAxis, pj.isFirstFaceVisible());

                double vMin = yAxis.isLabelShown() ? yAxis.axisMax : yAxis.axisMin;
                zVal = yAxis.isModelLegend() ? Math.pow(10.0, vMin) : vMin;
            }

            PlotPoint p = pm.toPoint3D(xVal, yVal, zVal, false, false);
            int xOffset = 0, yOffset = 0;
            // The label model's paintInfo offsets are applied only when the axis is reversed;
            // otherwise both stay 0 and the direction factors below have no effect.
            if (isXReversed) {
            	yOffset = ((ChartLabel) label.model).paintInfo.offsetY;
				xOffset = ((ChartLabel) label.model).paintInfo.offsetX;
            }
            
            final juvu.awt.geom.Point2D shape = pm.toOutputShape(p);
            final double sx = shape.getX(), sy = shape.getY();
            final int lw = label.width, lh = label.height;

            double dx = 0, dy = 0;
            double dmx = 0, dmy = 0;
            
            // Each case sets a direction factor (dx, dy) that scales the paintInfo offsets, and a
            // size factor (dmx, dmy) that scales label size plus margin relative to the projected
            // anchor (sx, sy).
            switch (av.axisPlacement) {
            case 0:
            case 2:
            {
            	double angleOffset = pj.params.minDepth;
                // Faces 10, 12, 14 and 16 push offsets left and faces 11, 13, 15 and 17 push them
                // right; any other face code cancels the horizontal offset.
                switch (pj.params.faceCode) {
                case 10:
                case 12:
                case 14:
                case 16:
                    dx = -Math.abs(Math.cos(angleOffset));
                    break;
                case 11:
                case 13:
                case 15:
                case 17:
                    dx = Math.abs(Math.cos(angleOffset));
                    break;
                default : dx = 0; break;
                }
                dy = Math.abs(Math.sin(pj.params.minDepth));

                angleOffset = pj.params.minDepth;
                switch (pj.params.faceCode) {
                case 10:
                case 12:
                case 14:
                case 16:
                    // With minDepth 0 and face 10, dmx is -1, so dx = sx - (margin + lw) and the
                    // label ends one margin left of the anchor.
                    dmx = Math.abs(Math.sin(angleOffset) * 0.33) - 1.0;
                    break;
                case 11:
                case 13:
                case 15:
                case 17:
                    dmx = Math.abs(Math.sin(angleOffset) * 0.33);
                    break;
                default : dmx = 0; break;
                }
                // A factor of -0.5 at minDepth 0 centers the label vertically on the anchor.
                dmy = -Math.abs(Math.cos(pj.params.minDepth) * 0.5);
                dx = sx + ((margin + lw) * dmx) + (xOffset * dx); 
                dy = sy + (lh * dmy) + (yOffset * dy);
                break;
            }
            case 1:
            case 3:
            {
                double angle = pj.params.maxValue;
                // This case uses maxValue rather than minDepth, and it groups the faces
                // differently: 10, 11, 14 and 15 against 12, 13, 16 and 17.
                switch (pj.params.faceCode) {
                case 10:
                case 11:
                case 14:
                case 15:
                    dx = -Math.abs(Math.sin(angle)); break;
                case 12:
                case 13:
                case 16:
                case 17:
                    dx = Math.abs(Math.sin(angle)); break;
                default: dx = 0; break;
                }                    
                dy = Math.abs(Math.cos(pj.params.maxValue));

                angle = pj.params.maxValue;
                switch (pj.params.faceCode) {
                case 10:
                case 11:
                case 14:
                case 15:
                    // At maxValue 0 dmx is -0.5, which centers the label horizontally on the
                    // anchor; for an unlisted face code, 0.5 shifts it right by half its padded
                    // width.
                    dmx = -0.5 - Math.abs(Math.sin(angle)); break;
                case 12:
                case 13:
                case 16:
                case 17:
                    dmx = -0.5 + Math.abs(Math.sin(angle)); break;
                default: dmx = 0.5; break;
                }

                dx = sx + ((margin + lw) * dmx) + (xOffset * dx); 
                // With a secondary axis, a grid, and an axis that is neither length-based nor has
                // a model, the label drops by the data table height instead of the margin.
                if (g.hasSecondaryAxis() 
                		&& pj.hasGrid() && !av.isLengthBased() && !av.hasModel()) {
                	dy = sy + g.getDataTable().height;
                } else {
                	dy = sy + (yOffset * dy) + margin; 
                }
                break;
            }
            case 4:
            {
                double angle = pj.params.maxValue;
                byte face = pj.params.faceCode;
                // Faces 12, 13, 16 and 17 flip the horizontal direction and shift the label left
                // of the anchor; the other faces keep it starting at the anchor.
                boolean mirrored = face == 12 || face == 13 || face == 16 || face == 17;
                dx = mirrored ? -Math.abs(Math.cos(angle)) : Math.abs(Math.cos(angle));
                dy = Math.abs(Math.sin(angle));
                dmx = mirrored ? -0.5 - Math.abs(Math.cos(angle)) * 0.5 : 0.0;
                dmy = -Math.abs(Math.cos(angle) * 0.33);
                dx = sx + ((margin + lw) * dmx) + (xOffset * dx);
                dy = sy + (lh * dmy) + (yOffset * dy);
                break;
            }
            default:
            {
                dx = sx;
                dy = sy;
                break;
            }
            }
            // set the label
            int xLoc = ag.getAbsoluteX();
            int yLoc = ag.getAbsoluteY();
            ViewNode control = ag.getChartView().getControl();
            int containerWidth = control.width;
            int containerHeight = control.height;
            
            // The group origin (xLoc, yLoc) turns dx and dy into control coordinates. A label
            // whose right edge reaches within 5 scaled units of the control's width is pulled left
            // until it ends exactly there.
            if ((dx + xLoc + lw) >= (containerWidth - scaleToPixels(5.0))) {
            	dx -= Math.abs((dx + xLoc + lw) - (containerWidth - scaleToPixels(5.0)));
            }
            // The test uses the full control height, but the shift pulls the bottom edge up to 5
            // scaled units above it.
            if ((dy + yLoc + lh) >= containerHeight) {
            	dy -= Math.abs((dy + yLoc + lh) - (containerHeight - scaleToPixels(5.0)));
            }
            
            // The left and top checks run after the right and bottom ones, so they win when a
            // label is larger than the control. For example, an absolute x of -10 becomes 5.
            if (Double.compare(dx + xLoc, 0.0) <= 0) {
            	dx += Math.abs(dx + xLoc) + scaleToPixels(5.0);
            }
            
            if (Double.compare(dy + yLoc, 0.0) <= 0) {
            	dy += Math.abs(dy + yLoc) + scaleToPixels(5.0);
            }
            
            // Fractional positions are truncated toward zero.
            label.setLocation((int) dx, (int) dy);
            
        } else {
            // when there is no offset
            ViewNode bounds = ag.getRangeView();
            int x = bounds.x;
            int y = bounds.y;
            int w = bounds.width;
            int h = bounds.height;
            int midX = w / 2;
            int midY = h / 2;

            // 텍스트 길이를 변경하더라도 확보하고 있는 영역의 모서리를 기준으로한 위치가 아니라 텍스트 자체의 중심(?)을 기준으로
            // 배치하도록 한다.
            int sx = (midX + x) - (label.width / 2);
            // sx and sy center the label inside the range view.
            int sy = (midY + y) - (label.height / 2);

            // 차트종류에 따라 레이블의 위치를 다르게 한다.
            if (ag.isVisible() && ag.getAxisList().findMatchingItem(type).getAxisPlacement() == 1) {
                // In a visible group whose matching axis has placement 1, the label is always
                // treated as type 0, placed on the left.
                type = 0;
            } else if (ag.getType() == 1) {
                // For group type 1 the parent is cast to PieGroupNode. If its first series has
                // this axis type, types 0 and 2 swap, and so do types 1 and 3.
                PieGroupNode pg = (PieGroupNode) ag.parent;
                if (pg.findSeries(0).getAxisList().findMatchingItem(type) != null) {
                    if (type == 0)
                        type = 2;
                    else if (type == 1)
                        type = 3;
                    else if (type == 2)
                        type = 0;
                    else if (type == 3)
                        type = 1;
                }
            }

            // The types are: 0 for left, 1 for below, 2 and 4 for right, and 3 for above. Any
            // other type leaves the location unchanged.
            switch (type) {
            case 0:
            {
                if (ag.isVisible()) {
                    // When the group is visible, the label sits left of the range view and is
                    // vertically centered on its bottom edge.
                    label.setLocation(-scaleToPixels(0.0) - label.width + x, h - label.height / 2 + y);
                } else {
                    label.setLocation(-scaleToPixels(0.0) - label.width, sy);
                }
                break;
            }
            case 1:
            {
                // The offset passed in pushes the below-axis label further down by that many
                // pixels.
                label.setLocation(sx, ag.height + scaleToPixels(0.0) + offset);
                break;
            }
            case 2:
            {
                label.setLocation(ag.width + scaleToPixels(0.0), sy);
                break;
            }
            case 3:
            {
                label.setLocation(sx, -scaleToPixels(0.0) - label.height);
                break;
            }
            case 4:
            {
                label.setLocation(ag.width + scaleToPixels(0.0), sy);
                break;
            }
            }
        }
    }

    /**
     * True only when both the axis view and the tick view exist for this type.
     */
    private static boolean hasLabel(AxisGroup axes, byte type) {
        return axes.getAxisView(type) == null || axes.getTickView(type) == null
                || axes.getTickView(type) == null ? false : true;
    }

    public DataLabelLayout(ChartLayoutManager l) {
        super(l);
    }

    /**
     * Lays out all the labels of the chart container.
     * @param view  ChartViewController to specify the label of.
     */
    public final void layoutAllLabels(ChartViewController view) {
        /*
        main label first
        */
        TextCtrl titleLabel = view.getLabel();

        if (titleLabel != null) {
            if (!hasNoOffset(titleLabel)) {
                fitLabelPosition(titleLabel);
            } else {
                // A title without its own offset is centered horizontally at a fixed, scaled
                // distance from the top.
                titleLabel.setLocation((view.width - titleLabel.width) / 2, toPixels(12.0, true) + 1);
            }
        }
        /*
        axis labels next
        */
        CompositeController gl = view.getSeriesGroup().getGroupList();
        final int n = gl.size();
        // deltaY starts as the data table height when there is a secondary axis. It becomes 0 at
        // the first group whose model and formula source are both visible, and it stays 0 for
        // every later group.
        int deltaY = (view.getSeriesGroup().hasSecondaryAxis()) ? view.getSeriesGroup().getDataTable().height : 0;
        for (int i = 0; i < n; i++) {
            AxisGroup axes = (AxisGroup) gl.getChild(i);
            boolean hasOffset = axes.hasOffset();
            ChartSeries2 ser = axes.getModel();
            if (ser.isVisible() && ser.formulaSource.isVisible()) {
                deltaY = 0;
            }

            // The axis placement, not the axis index, is passed as the label type, and deltaY is
            // passed as the below-axis offset.
            if (hasLabel(axes, (byte) 0)) {
                layoutDataLabel(axes.getAxisView((byte) 0), axes.getTickView((byte) 0),
                        axes.getAxisView((byte) 0).axisPlacement, deltaY, hasOffset);
            }

            if (hasLabel(axes, (byte) 1)) {
                layoutDataLabel(axes.getAxisView((byte) 1), axes.getTickView((byte) 1),
                        axes.getAxisView((byte) 1).axisPlacement, deltaY, hasOffset);

            }

            if (hasLabel(axes, (byte) 2)) {
                layoutDataLabel(axes.getAxisView((byte) 2), axes.getTickView((byte) 2),
                        axes.getAxisView((byte) 2).axisPlacement, deltaY, hasOffset);
            }
        }
    }

    /**
     * Lays out all the labels of the chart container in the bounds.
     * @param view  The ChartViewController to lay out the labels of
     */
    public void layoutLabelsInBounds(ChartViewController view) {
        TextCtrl titleLabel = view.getLabel();

        if (titleLabel != null) {
            // Only the title is fitted here, into a rectangle of the view's width minus margins
            // and up to half its height.
            layoutLabel(titleLabel, LayoutBounds.getTopHalfRect(view));
        }
    }

    /**
     * Updates all the labels of the chart container in the bounds.
     * @param view  The ChartViewController to update the labels of
     */
    public void updateLabelBounds(ChartViewController view) {
        CompositeController gl = view.getSeriesGroup().getGroupList();
        final int n = gl.size();
        for (int i = 0; i < n; i++) {
            AxisGroup axes = (AxisGroup) gl.getChild(i);
            // The axis list is updated before any bounds are read, so each label's rectangle
            // reflects the current axes.
            axes.getAxisList().update();

            if (hasLabel(axes, (byte) 0)) {
                // getLabelRect returns a tall quarter-width rectangle for tick type 1 and a wide
                // quarter-height one otherwise; layoutLabel consumes it before the next call
                // overwrites it.
                layoutLabel(axes.getTickView((byte) 0), LayoutBounds.getLabelRect(view, axes.getAxisView((byte) 0)));
            }
            if (hasLabel(axes, (byte) 1)) {
                layoutLabel(axes.getTickView((byte) 1), LayoutBounds.getLabelRect(view, axes.getAxisView((byte) 1)));
            }

            if (hasLabel(axes, (byte) 2)) {
                layoutLabel(axes.getTickView((byte) 2), LayoutBounds.getLabelRect(view, axes.getAxisView((byte) 2)));
            }
        }
    }
}
