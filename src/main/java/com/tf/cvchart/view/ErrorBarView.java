/*
 * Paints the labels and short line marks of a TickLabelsView controller. renderContent draws each
 * label into its precomputed bounds when the parent AxisView's flag 1 is set, and draws marks at
 * the primary and secondary point lists when flag 2 is set. Marks go through drawErrorBars3D when
 * the plot area is swapped and through drawErrorBars otherwise; both size the mark from the view
 * and place it by the mark type and the axis placement.
 */
package com.tf.cvchart.view;


import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.ChartDataRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.abs.TextLayoutContext;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.TickLabelsView;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.chart3d.Chart3DUtil;
import com.tf.cvchart.view.ctrl.data.ChartDataCell;
import com.tf.cvchart.view.ctrl.text.TextAttributes;
import com.tf.cvchart.view.ctrl.util.ChartGeometryUtil;
import com.tf.common.util.PlatformUtil;

import java.util.ArrayList;

import juvu.awt.Rectangle;

public final class ErrorBarView extends ChartViewPainter {

	/**
	 * Mark length is one fiftieth of the smaller side of the range view, three quarters of that
	 * for the secondary set; e.g. a 400 by 300 view gives 6, or 4.5.
	 */
	private void drawErrorBars3D(ChartDrawer<?> renderer, TickLabelsView controller, byte type, ArrayList<juvu.awt.geom.Point2D> points,
			LineFormatRec format, ChartDataRec data, boolean isLine) {

		AxisGroup axisGroup = (AxisGroup) ((AxisView) controller.parent).parent.parent;
		ViewNode rangeView = axisGroup.getRangeView();

		double endOffset = Math.min(rangeView.height, rangeView.width) / 50.0;
		if (isLine) {
			endOffset = endOffset * 3 / 4;
		}

		byte axisPlacement = ((AxisView) controller.parent).axisPlacement;
		byte dataType = Chart3DUtil.toChartType((int) (double) data.type, data.isVisible());
		// Chart types 11, 13, 15 and 17 swap which of types 1 and 2 is shifted on placements 0 and
		// 2.
		boolean bar3D = (dataType == 11 || dataType == 13 || dataType == 15 || dataType == 17);

		double start = 0.0;
		// Types other than 3 get half the length below, so they lie on one side of the point: from
		// -L/2 to 0 when this condition holds, from 0 to L/2 otherwise; type 3 spans -L/2 to L/2.
		if (type == 3
				|| ((axisPlacement == 2 || axisPlacement == 0) && ((type == 2 && !bar3D) || (type == 1 && bar3D)))
				|| (type == 1 && axisPlacement == 1)
				|| (type == 1 && axisPlacement == 3)
				|| (type == 1 && axisPlacement == 4)) {
			start = -endOffset / 2.0;
		}

		if (type != 3) {
			endOffset /= 2.0;
		}

		juvu.awt.geom.Point2D firstP = points.get(0);
		juvu.awt.geom.Point2D secP = points.get(points.size() - 1);

		// judge line type
		if (Math.abs(firstP.getX() - secP.getX()) < Math.abs(firstP.getY() - secP.getY())) {
			// The points run more vertically than horizontally, so each mark is drawn horizontally
			// across its point.
			for (int i = 0; i < points.size(); i++) {
				juvu.awt.geom.Point2D p = points.get(i);
				renderer.drawFilledShape(p.getX() + start, p.getY(), p.getX() + start + endOffset, p.getY(), format, new ChartDataCell());
			}
		} else {
			for (int i = 0; i < points.size(); i++) {
				juvu.awt.geom.Point2D p = points.get(i);
				renderer.drawFilledShape(p.getX(), p.getY() + start, p.getX(), p.getY() + start + endOffset, format, new ChartDataCell());
			}
		}
	}

	/**
	 * Mark length is half the first label's height, or 10 when that height is 0, three quarters of
	 * that for the secondary set; e.g. a label height of 16 gives 8, or 6.
	 */
	private void drawErrorBars(ChartDrawer<?> renderer, TickLabelsView controller, byte type, ArrayList<juvu.awt.geom.Point2D> points, LineFormatRec format, boolean isLine) {
		double endOffset = controller.getFirstLabelHeight();
		endOffset = endOffset == 0 ? 20 : endOffset;
		endOffset = endOffset / 2.0;
		if (isLine) {
			endOffset = endOffset * 3 / 4;
		}

		ViewNode axisView = controller.parent;
		byte axisPlacement = ((AxisView) axisView).axisPlacement;

		// line position
		double start = 0.0;
		if (type == 3 
				|| (type == 1 && axisPlacement == 2) 
				|| (type == 2 && axisPlacement == 0)
				|| (type == 1 && axisPlacement == 1) 
				|| (type == 2 && axisPlacement == 3)
				|| (type == 1 && axisPlacement == 4)) {
			start = -endOffset / 2.0;
		}

		if (type != 3) {
			endOffset /= 2.0;
		}

		// Placements 1 and 3 draw vertical marks at each point's x measured from y 0, placements 0
		// and 2 draw horizontal marks at each point's y measured from x 0, and any other placement
		// draws nothing.
		switch (((AxisView) axisView).axisPlacement) {
			case 1:
			case 3: {
				for (int i = 0; i < points.size(); i++) {
					juvu.awt.geom.Point2D p = points.get(i);
					renderer.drawFilledShape(p.getX(), start, p.getX(), start + endOffset, format, new ChartDataCell());
				}

				break;
			}
			case 0:
			case 2: {
				int cateCount = ((AxisGroup) ((AxisView) axisView).parent.parent).getTotalLength(false);
				int axisLength = ((AxisView) axisView).height;
				boolean isPolar = ((AxisView) axisView).isEmptyChart();
				for (int i = 0; i < points.size(); i++) {
					juvu.awt.geom.Point2D p = points.get(i);
					renderer.drawFilledShape(start, p.getY(), start + endOffset, p.getY(), format, new ChartDataCell());

					// When isEmptyChart is true the mark is repeated for each category after the
					// first, rotated by 360/count degrees per step; e.g. 4 categories add copies
					// at 90, 180 and 270 degrees.
					if (isPolar) {
						for (int cate = 1; cate < cateCount; cate++) {
							double angle = 360.0 / cateCount * cate;
							renderer.drawSegment(ChartGeometryUtil.rotatePoint(angle, new juvu.awt.geom.Point2D.Double(start, p.getY()), axisLength),
									ChartGeometryUtil.rotatePoint(angle, new juvu.awt.geom.Point2D.Double(start + endOffset, p.getY()), axisLength),
									format, new ChartDataCell());
						}
					}
				}

				break;
			}
		}
	}

	public ErrorBarView(ViewNode ctrl) {
		super(ctrl);
	}

	/** 차트의 모양을 출력한다.
	 * 
	 * @param renderer 차트 출력 객체
	 */
	@Override
	public final void renderContent(ChartDrawer<?> renderer) {
		TickLabelsView controller = (TickLabelsView) this.controller;
		
		if (((AxisView) controller.parent).hasGridlines(1)) {
			
			ArrayList<String> labels = controller.labels;
			TextAttributes text = controller.getLabelText();
			Rectangle[] bounds = controller.bounds;
			TextLayoutContext textLayout = controller.renderer;
			
			short degree = controller.rotation;
			byte fillType = ((ChartSeries) controller.model).fillFormat.labelPosition;
			byte axisPlacement = ((AxisView) controller.parent).axisPlacement;

			boolean reverseGradient;
			// reverseGradient, set for these placement and label-position pairs, gives labels
			// vertical alignment 3 and, at 45 degrees, horizontal alignment 1.
			if ((!controller.isPlotAreaSwapped() && axisPlacement == 3 && fillType == 3)
					|| (controller.reversed && axisPlacement == 3 && fillType == 2)
					|| (controller.reversed && axisPlacement == 1 && fillType == 1)
					|| (!controller.reversed && axisPlacement == 3 && fillType == 1)
					|| (!controller.reversed && axisPlacement == 1 && fillType == 2)) {
				reverseGradient = true;
			} else {
				reverseGradient = false;
			}

			int count = labels.size();

			if (text != null) {
				// rightIndent takes the controller's text size before any label is laid out.
				text.rightIndent = controller.getTextSize();
			}

			// skip the labels of axis 0 on 3D charts with depth
			if (text != null && !(controller.isPlotAreaSwapped() && controller.getChart3D().params.data.step > 0.0 && ((AxisView)controller.parent).getAxisPlacement() == 0)) {

				if (PlatformUtil.isMobileRuntime()) {
					text.firstLine = ((AxisView) controller.parent).getCrossOffset();
				}

				// draw labels
				for (int i = 0; controller.isTextAngled() && i < count; i++) {
					text.text = labels.get(i);
					byte verticalAlign;
					byte horizontalAlign;

					if (reverseGradient) {
						verticalAlign = 3;
					} else {
						// Otherwise vertical alignment is 2 on placements 0 and 2 and 1 on the
						// others; horizontal alignment is 3 at 45 degrees and 2 at any other
						// angle.
						if (axisPlacement != 0 && axisPlacement != 2) {
							verticalAlign = 1;
						} else {
							verticalAlign = 2;
						}
					}

					if (degree == 45) {
						horizontalAlign = reverseGradient ? (byte) 1 : (byte) 3;
					} else {
						horizontalAlign = 2;
					}

					// The horizontal value goes into baseline and the vertical value into script.
					text.baseline = horizontalAlign;
					text.script = verticalAlign;
					
					// update labels
					textLayout.layoutWithFlags(text, bounds[i], controller.autoWrap, controller.rotation);
					renderer.drawText(textLayout, bounds[i]);
				}
			}
		}
		
		// draw error bar
		if (((AxisView) controller.parent).hasGridlines(2)) {
			LineFormatRec lineFormat = ((ChartSeries) controller.model).primaryOptions.state;
			// Marks are skipped when the anchor or side value is 0 or when needsSpecialLayout is
			// true; the anchor value uses primaryPoints at full length, the side value
			// secondaryPoints at the shorter secondary length.
			if (controller.getLabelAnchor() != 0 && !controller.needsSpecialLayout()) {
				if (controller.isPlotAreaSwapped()) {
					drawErrorBars3D(renderer, controller, controller.getLabelAnchor(), controller.primaryPoints, lineFormat, controller.getDataRange(), false);
				} else {
					drawErrorBars(renderer, controller, controller.getLabelAnchor(), controller.primaryPoints, lineFormat, false);
				}
			}

			if (controller.getLabelSide() != 0 && !controller.needsSpecialLayout()) {
				if (controller.isPlotAreaSwapped()) {
					drawErrorBars3D(renderer, controller, controller.getLabelSide(), controller.secondaryPoints, lineFormat, controller.getDataRange(), true);
				} else {
					drawErrorBars(renderer, controller, controller.getLabelSide(), controller.secondaryPoints, lineFormat, true);
				}
			}
		}
	}
}
