package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.rec.ChartTextFormat;
import com.tf.cvchart.doc.rec.TextFormatRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.ChartRootNode;
import com.tf.cvchart.view.ctrl.ChartViewController;
import com.tf.cvchart.view.ctrl.CompositeController;
import com.tf.cvchart.view.ctrl.TextCtrl;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.doc.ChartData;

import juvu.awt.Rectangle;

/**
 * This class computes directly the position and size values of the axis elements
 *
 */
public abstract class AxisLabelLayout {

	/** The <code>context</code> field is the Layout Manager. */
	public ChartLayoutManager context;

	/**
	 * Instantiates a new axis label layout.
	 * 
	 * @param context the context
	 */
	public AxisLabelLayout(ChartLayoutManager context) {
		// The layout manager is kept so that toPixels can read the current view scale and font
		// scale each time it is called.
		this.context = context;
	}

	/**
	 * Returns whether any axis group is stacked.
	 * 
	 * @param axis The {@link ChartViewController}
	 * @return True if any axis group is stacked.
	 */
	public static boolean isAnyEnabled(ChartViewController axis) {
		// Returns at the first stacked group in child order. With no axis groups the result is
		// false.
		CompositeController axisGroupList = axis.getSeriesGroup().getGroupList();
		int cnt = axisGroupList.size();
		for (int i = 0; i < cnt; ++i) {
			AxisGroup axisGrop = (AxisGroup) axisGroupList.getChild(i);
			if (axisGrop.isStacked()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Has title.
	 * 
	 * @param axis the axis
	 * @return true, if successful
	 */
	public static boolean hasTitle(ChartViewController axis) {
		// Reads series 0, so the chart data must hold at least one series.
		ChartData chartData = ((ChartData) axis.model);
		return (chartData.getSeries(0)).getItem(0).formulaSource != null;
	}

	/**
	 * Gets the label offset in pixels.
	 * 
	 * @param axis The {@link ChartViewController}
	 * @return Returns the offset, or 0 if the axis has no label
	 */
	public final int getLabelOffset(ChartViewController axis) {
		if (hasOverlay(axis)) {
			// Uses the font scale (scalelabel true), so this offset grows with label font scaling,
			// unlike the plain sizes below.
			return toPixels(12.0, true);
		}
		return 0;
	}

	/**
	 * Has label.
	 * 
	 * @param axis the axis
	 * @return true, if successful
	 */
	public static boolean hasOverlay(ChartViewController axis) {
		return axis.getLabel() != null;
	}

	/**
	 * Is first series enabled
	 * 
	 * @param axis The {@link ChartViewController}
	 * @return True if the first series in enabled
	 */
	public static boolean isFirstSeriesEnabled(ChartViewController axis) {
		ChartData chartData = ((ChartData) axis.model);
		// Requires series 0 to have at least one item.
		return chartData.getSeries(0).getItem(0).isVisible();
	}

	/**
	 * Gets the axis size.
	 * 
	 * @param axis the axis
	 * @return the axis size
	 */
	public final int getAxisSize(ChartViewController axis) {
		if (axis.getAxis() == null) {
			return 0;
		}

		// Only legend positions 1 and 2 reserve axis space. Every other position yields 0.
		if (hasAxisType(axis, (byte) 2) == false && hasAxisType(axis, (byte) 1) == false) {
			return 0;
		}

		double pt = 9.0;
		// With a label the size is 11pt. At view scale 1.0 without halfScale that is 11px.
		if (hasOverlay(axis) == true) {
			pt += 2.0;
		}

		return toPixels(pt, false);
	}

	/**
	 * Has axis type.
	 * 
	 * @param axis the axis
	 * @param type the type
	 * @return true, if successful
	 */
	public static boolean hasAxisType(ChartViewController axis, byte type) {
		ChartRootNode axisData = axis.getAxis();
		if (axisData == null) {
			return false;
		}
		// The given type is compared against the legend position of the axis root node.
		return axisData.getLegendPosition() == type;
	}

	/**
	 * Gets the default tick size.
	 * 
	 * @return the default tick size
	 */
	public final int getDefaultTickSize() {
		return toPixels((double) 9.0, false);
	}

	/**
	 * Gets the default title size.
	 * 
	 * @return the default title size
	 */
	public final int getDefaultTitleSize() {
		return toPixels((double) 9.0, false);
	}

	/**
	 * Gets the default label size.
	 * 
	 * @return the default label size
	 */
	public final int getDefaultLabelSize() {
		return toPixels((double) 9.0, false);
	}

	/**
	 * Scale to pixels.
	 * 
	 * @param pt the pt
	 * @return the int
	 */
	public final int scaleToPixels(double pt) {
		return toPixels(pt, false);
	}

	/**
	 * Gets the title size.
	 * 
	 * @param axis the axis
	 * @return the title size
	 */
	public final int getTitleSize(ChartViewController axis) {
		// No axis text of type 3 means no title space is reserved.
		if (hasElementOfType(axis, (byte) 3) == false) {
			return 0;
		}

		// The legend-position checks come before the overlay check. A chart with both a label and
		// legend position 1 or 2 therefore gets 12pt, not the font-scaled 20pt.
		if (hasAxisType(axis, (byte) 2) == true || hasAxisType(axis, (byte) 1) == true) {
			return toPixels(12.0, false);
		}
		if (hasOverlay(axis) == true) {
			return toPixels(20.0, true);
		}
		return toPixels(15.0, false);
	}

	/**
	 * Gets the major tick size.
	 * 
	 * @param axis the axis
	 * @return the major tick size
	 */
	public final int getMajorTickSize(ChartViewController axis) {
		if (hasElementOfType(axis, (byte) 1) == false) {
			return 0;
		}

		double pt = 15.0;

		// Legend position 0 shrinks the major tick space from 15pt to 11pt.
		if (hasAxisType(axis, (byte) 0) == true) {
			pt = 11.0;
		}
		return toPixels(pt, false);
	}

	/**
	 * Gets the minor tick size.
	 * 
	 * @param axis the axis
	 * @return the minor tick size
	 */
	public final int getMinorTickSize(ChartViewController axis) {
		if (hasElementOfType(axis, (byte) 0) == false) {
			return 0;
		}

		double pt = 15.0;

		if (hasAxisType(axis, (byte) 4) == true) {
			pt = 13.0;
		}
		return toPixels(pt, false);
	}

	/**
	 * Gets the label rotation size.
	 * 
	 * @param axis the axis
	 * @return the label rotation size
	 */
	public final int getLabelRotationSize(ChartViewController axis) {
		if (hasElementOfType(axis, (byte) 2) == false) {
			return 0;
		}

		double pt = 15.0;
		if (hasAxisType(axis, (byte) 3) == true || hasAxisType(axis, (byte) 1) == true) {
			pt = 13.0;
		}
		return toPixels(pt, false);
	}

	/**
	 * Converts points to pixels.
	 * 
	 * @param pt The points
	 * @param scalelabel Whether the font scale factor is applied
	 * @return The pixels
	 */
	public final int toPixels(double pt, boolean scalelabel) {
		if (scalelabel) {
			ChartLayoutManager clm = context;
			ScaleContext sc = clm.chart.viewHolder.rootLayout;
			// The font scale applies only when the scale context is enabled. Otherwise the points
			// pass through unchanged.
			float fontScaleFactor = sc.hasSize() ? sc.computeScaleFactor(clm.chart.viewHolder.getScale()) : 1f;
			pt *= fontScaleFactor;
		}
		// Truncates toward zero. For example, 9pt at scale 1.5 is 13.5, which becomes 13px, and
		// halfScale then gives 6px.
		int px = (int) (pt * context.chart.viewHolder.getScale());
		if (context.chart.viewHolder.halfScale) {
			return px / 2;
		}

		return px;
	}

	/**
	 * Moves the label so that it stays inside the chart area.
	 * 
	 * @param label the label
	 */
	public final void fitLabelPosition(TextCtrl label) {
		ChartLabel chartLabel = (ChartLabel) label.model;
		ViewNode chartNode = label.getChartView().getControl();
		int chartWidth = chartNode.width;
		int chartHeight = chartNode.height;
		int labelWidth = label.width;
		int labelHeight = label.height;
		ChartTextFormat position = chartLabel.paintInfo;
		// The stored position is in 1/4000 of the chart size
		int x = (int) (position.x * chartWidth / 4000.0F);
		int y = (int) (position.y * chartHeight / 4000.0F);
		int offsetX;
		int offsetY;
		// Except in position mode 6, the stored position is chart-relative and is made relative to
		// the parent. The edge checks add the offset back so they test chart coordinates.
		if (label.state != 6) {
			offsetX = label.parent.getAbsoluteX();
			offsetY = label.parent.getAbsoluteY();
			x -= offsetX;
			y -= offsetY;
		} else {
			offsetX = 0;
			offsetY = 0;
		}
		int right = x + offsetX + labelWidth;
		// The right edge keeps a 5px margin from the chart width.
		if (right >= chartWidth - toPixels(5.0, false)) {
			x -= Math.abs(right - (chartWidth - toPixels(5.0, false)));
		}
		int bottom = y + offsetY + labelHeight;
		// The trigger is the bare chart height, but the label is pulled up to 5px above it.
		if (bottom >= chartHeight) {
			y -= Math.abs(bottom - (chartHeight - toPixels(5.0, false)));
		}
		int left = x + offsetX;
		// Left and top are clamped after right and bottom. A label larger than the chart therefore
		// ends with its left and top edges 5px inside.
		if (left <= 0) {
			int abs = Math.abs(left);
			x += toPixels(5.0, false) + abs;
		}
		if (offsetY + y <= 0) {
			int abs = Math.abs(offsetY + y);
			y += toPixels(5.0, false) + abs;
		}
		label.setLocation(x, y);
	}

	/**
	 * Has an axis text for the given axis type.
	 * 
	 * @param axis the axis
	 * @param type the axis type
	 * @return true, if found
	 */
	public final boolean hasElementOfType(ChartViewController axis, byte type) {
		return findAxisText(axis, type) != null;
	}

	/**
	 * Finds the text of the first axis of the given type.
	 * 
	 * @param axis the axis
	 * @param type the axis type
	 * @return the text, or null if none is found
	 */
	public static TextCtrl findAxisText(ChartViewController axis, byte type) {
		CompositeController axisGroupList = axis.getSeriesGroup().getGroupList();
		int cnt = axisGroupList.size();
		for (int i = 0; i < cnt; ++i) {
			AxisGroup axisGroup = (AxisGroup) axisGroupList.getChild(i);
			AxisView axisView = axisGroup.getAxisList().findMatchingItem(type);
			// Returns the text of the first group, in child order, whose axis of this type has
			// text at that axis's placement.
			if (axisView != null && axisGroup.getTickView(axisView.getAxisPlacement()) != null) {
				return axisGroup.getTickView(axisView.getAxisPlacement());
			}
		}
		return null;
	}

	/**
	 * Measures the given text.
	 * 
	 * @param node the view node
	 * @param fontId the font
	 * @param text the text
	 * @return the size of the text
	 */
	public static Rectangle measureText(ViewNode node, short fontId, String text) {
		Rectangle rectangle = new Rectangle(0, 0, 0, 0);
		ChartDrawer<?> drawer = node.getChartView().getPainter();
		rectangle.width = drawer.getStringIndex(fontId, text);
		// The text height is rounded to the nearest pixel, not truncated.
		rectangle.height = (int) Math.round(drawer.measureTextWidth(text, fontId, false, true));
		return rectangle;
	}

	/**
	 * Wraps the rectangle into the bounds, growing its height by the number of lines needed.
	 * 
	 * @param rect the rectangle to fit
	 * @param bounds the bounds
	 */
	public static void fitToBounds(Rectangle rect, Rectangle bounds) {
		int width = bounds.width;
		int textWidth = rect.width;
		// Nothing changes when the text already fits both ways.
		if (width >= textWidth && bounds.height >= rect.height) {
			return;
		}
		if (width < textWidth) {
			// bounds.width must be positive here, or the integer division throws. Example: text
			// 250 wide in bounds 100 wide gives 2 lines with remainder 50, so 3 lines. The width
			// becomes 100 and the height triples.
			int lines = textWidth / width;
			int lineCount = textWidth % width > 0 ? lines + 1 : lines;
			rect.width = width;
			rect.height *= lineCount;
		}
		int height = bounds.height;
		// After wrapping, the height is capped at the bounds height.
		if (height < rect.height) {
			rect.height = height;
		}
	}

	/**
	 * Has no offset.
	 * 
	 * @param label the label
	 * @return true, if both offsets of the label are zero
	 */
	public static boolean hasNoOffset(TextCtrl label) {
		ChartTextFormat format = ((ChartLabel) label.model).paintInfo;
		return format.offsetX == 0 && format.offsetY == 0;
	}

	/**
	 * Has a title while no axis group is stacked.
	 * 
	 * @param axis the axis
	 * @return true, if successful
	 */
	public final boolean hasTitleWithoutStacking(ChartViewController axis) {
		// This is the same title test as hasTitle combined with the negation of isAnyEnabled.
		return ((ChartData) axis.model).getSeries(0).getItem(0).formulaSource != null && !isAnyEnabled(axis);
	}
}
