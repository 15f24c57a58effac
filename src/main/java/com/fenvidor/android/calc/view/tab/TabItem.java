/*
 * Draws one tab of the strip. buildPath stores the bounds and an outline; updateStyle picks text
 * and fill paints from the shared TabStyle by selection and highlight; draw fills the outline,
 * centres the label (shortened if needed) and adds an underline. The shortened label is cached per
 * bounds width, and updateStyle zeroes that width so the next draw measures again. A hidden tab
 * uses the moving or emphasize look instead of its normal paints. The view is held weakly, so
 * setSelected touches it only while it still exists.
 */
package com.fenvidor.android.calc.view.tab;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenvidor.android.common.util.DimensionUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class TabItem {
	Rect bounds = new Rect();
	private Path path = new Path();

	boolean highlighted;
	boolean hidden;

	private TabStyle style;

	/** 判断是否在动态调换位置 */
	private boolean active;

	private String text;
	private String displayText;
	private Rect textBounds = new Rect();
	private int lastWidth;
	private int leftPadding;
	private int rightPadding;

	boolean enabled = true;
	boolean selected;
	private Paint textPaint;
	private Paint fillPaint;
	private Paint.FontMetrics normalFontMetrics = new Paint.FontMetrics();
	private Paint.FontMetrics hiddenFontMetrics = new Paint.FontMetrics();

	private Reference<View> viewRef;

	public TabItem(TabStyle style, String text, View view) {
		this.style = style;
		this.text = text;
		this.viewRef = new WeakReference<View>(view);
		this.updateStyle(false);
	}

	public void draw(Canvas canvas) {
		TabStyle ts = this.style;
		int boundsWidth = this.bounds.width();
		// The label is recomputed only when the width changed since the last draw; updateStyle
		// forces this by resetting lastWidth to 0.
		if (boundsWidth != this.lastWidth) {
			String tempText = this.text;
			Paint tempPaint = this.textPaint;
			float maxWidth = boundsWidth;

			TabStyle ts1 = this.style;
			// Selected, non-hidden tabs reserve the select paddings; every other case reserves the
			// other paddings, and their sum comes out of the text space.
			int leftWidth = !this.hidden && this.selected ? ts1.selectLPadding : ts1.otherLPadding;
			int rightWidth = !this.hidden && this.selected ? ts1.selectRPadding : ts1.otherRPadding;

			float allPadding = leftWidth + rightWidth;
			maxWidth -= allPadding;

			boolean needCuted = (int) tempPaint.measureText(tempText) > maxWidth;
			if (needCuted) {
				float totalLength = 0.0F;
				float append = tempPaint.measureText("...");
				// 逐字累加宽度，直到放不下省略号为止
				int index = 0;
				while (true) {
					int nextIndex = index + 1;
					totalLength += tempPaint.measureText(tempText, index, nextIndex);
					// Example: maxWidth 100, "..." 12 wide, each char 10 wide. The sum first fails
					// to stay below 88 at index 8 (sum 90), so 8 chars (80) plus "..." (92) are
					// kept.
					if (!(totalLength < maxWidth - append)) {
						tempText = tempText.substring(0, index) + "...";
						break;
					}
					index = nextIndex;
				}
			}

			this.lastWidth = boundsWidth;
			this.displayText = tempText;
		}

		Rect displayBounds;
		Paint textPaint;
		Paint.FontMetrics fontMetrics;

		if (!this.hidden) {
			canvas.drawPath(this.path, this.fillPaint);
			// The loading icon is drawn only when the fill is this exact hiddenBgPaint instance.
			// It is centred vertically and right-aligned inside loadIconRightMargin.
			if (this.fillPaint == ts.hiddenBgPaint) {
				Drawable getLoadingIcon = ts.loadingIcon;
				int minimumWidth = getLoadingIcon.getMinimumWidth();
				int minimumHeight = getLoadingIcon.getMinimumHeight();
				int RIGHT = this.bounds.right - ts.loadIconRightMargin;
				int currentLoadingMarginTop = (this.bounds.height() - minimumHeight) / 2;
				int iconTop = this.bounds.top + currentLoadingMarginTop;
				int LEFT = RIGHT - minimumWidth;
				int bottom = this.bounds.bottom - currentLoadingMarginTop;
				getLoadingIcon.setBounds(LEFT, iconTop, RIGHT, bottom);
				getLoadingIcon.draw(canvas);
			}

			textPaint = this.textPaint;
			fontMetrics = this.normalFontMetrics;
			displayBounds = this.bounds;
		} else {
			// A hidden tab widens only its text area by 6% of its width, half on each side: a
			// width of 200 gives 12, so 6 px each way. The path itself stays as built.
			float offset = (float) ((float) this.bounds.width() * 0.06F);
			int offset2 = (int) offset;
			int left = this.bounds.left - offset2 / 2;
			int top = this.bounds.top;
			int right = this.bounds.right + offset2 / 2;
			int bottom = this.bounds.bottom;
			displayBounds = new Rect(left, top, right, bottom);

			canvas.drawPath(this.path, this.active ? ts.movingBgPaint : ts.emphasizeBgPaint);
			this.leftPadding = ts.otherLPadding;
			this.rightPadding = ts.otherRPadding;

			textPaint = this.active ? ts.movingPaint : ts.emphasizePaint;
			textPaint.getFontMetrics(this.hiddenFontMetrics);
			fontMetrics = this.hiddenFontMetrics;
		}

		String displayText = this.displayText;
		if (displayText != null) {
			float textLeading = fontMetrics.leading;
			float textAscent = fontMetrics.ascent;
			float textWidth = textPaint.measureText(displayText);
			Paint.FontMetrics newFontMetrics = textPaint.getFontMetrics();
			float distance = Math.abs(newFontMetrics.descent);
			float textHeight = distance + Math.abs(newFontMetrics.ascent) + Math.abs(newFontMetrics.leading);

			// The text is centred in displayBounds, using descent, ascent and leading magnitudes
			// as its height; the 0.5 rounds the top.
			this.textBounds.left = (int) ((displayBounds.width() - textWidth) / 2.0F + displayBounds.left);
			this.textBounds.top = (int) ((displayBounds.height() - textHeight) / 2.0F + displayBounds.top + 0.5);

			// The baseline sits leading minus ascent below the box top; ascent is negative, so
			// this adds its magnitude.
			canvas.drawText(this.displayText, this.textBounds.left, textLeading - textAscent + this.textBounds.top, textPaint);
		}

		// A 1 dp underline spans the whole canvas width at this tab's bottom edge.
		canvas.drawRect(0.0F, this.bounds.bottom - DimensionUtils.dipToPx(1.0F), canvas.getWidth(), this.bounds.bottom, ts.underlinePaint);
	}

	/**
	 * Besides swapping paints and paddings, refreshes normalFontMetrics from the new text paint,
	 * so draw's later text placement uses the right metrics.
	 */
	public void updateStyle(boolean isSelected) {
		TabStyle ts = this.style;
		if (isSelected) {
			this.textPaint = ts.selectedPaint;
			this.fillPaint = ts.bgPaint;
			this.leftPadding = ts.selectLPadding;
			this.rightPadding = ts.selectRPadding;
		} else {
			this.textPaint = this.highlighted ? ts.hiddenPaint : ts.unselectedPaint;
			this.fillPaint = this.highlighted ? ts.hiddenShaderPaint : ts.unselectedBgPaint;
			this.leftPadding = ts.otherLPadding;
			this.rightPadding = ts.otherRPadding;
		}

		this.textPaint.getFontMetrics(this.normalFontMetrics);
		this.lastWidth = 0;
	}

	/**
	 * Acts only on a real change: restyles, then shows the view if it has not been collected.
	 */
	public final void setSelected(boolean selected) {
		if (this.selected != selected) {
			this.selected = selected;
			this.updateStyle(selected);
			View view = null;
			if (this.viewRef != null) {
				view = this.viewRef.get();
			}

			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The outline starts bottom-left and climbs six segments totalling 13.5 dp right and 30 dp up.
	 * It then runs a flat top as wide as the bounds minus twice leftPadding, mirrors the climb
	 * downward, joins the bottom-right corner and closes. Its height comes from those offsets, not
	 * from TOP, and leftPadding comes from the latest updateStyle or hidden draw.
	 */
	public final void buildPath(int LEFT, int TOP, int RIGHT, int BOTTOM) {
		this.bounds.set(LEFT, TOP, RIGHT, BOTTOM);
		float startX = LEFT;
		float endX = RIGHT;
		float baseY = BOTTOM;
		float inset = this.leftPadding;
		float dx1 = DimensionUtils.dipToPx(8.0F);
		float dx2 = DimensionUtils.dipToPx(0.5F);
		float dx3 = DimensionUtils.dipToPx(1.0F);
		float dx4 = DimensionUtils.dipToPx(1.0F);
		float dx5 = DimensionUtils.dipToPx(1.0F);
		float dx6 = DimensionUtils.dipToPx(2.0F);
		float dy1 = DimensionUtils.dipToPx(24.0F);
		float dy2 = DimensionUtils.dipToPx(1.5F);
		float dy3 = DimensionUtils.dipToPx(2.0F);
		float dy4 = DimensionUtils.dipToPx(1.0F);
		float dy5 = DimensionUtils.dipToPx(1.0F);
		float dy6 = DimensionUtils.dipToPx(0.5F);
		this.path.reset();
		this.path.moveTo(startX, baseY);
		this.path.rLineTo(dx1, -dy1);
		this.path.rLineTo(dx2, -dy2);
		this.path.rLineTo(dx3, -dy3);
		this.path.rLineTo(dx4, -dy4);
		this.path.rLineTo(dx5, -dy5);
		this.path.rLineTo(dx6, -dy6);
		this.path.rLineTo(endX - startX - 2.0F * inset, 0.0F);
		this.path.rLineTo(dx6, dy6);
		this.path.rLineTo(dx5, dy5);
		this.path.rLineTo(dx4, dy4);
		this.path.rLineTo(dx3, dy3);
		this.path.rLineTo(dx2, dy2);
		this.path.rLineTo(dx1, dy1);
		this.path.lineTo(endX, baseY);
		this.path.close();
	}
}
