/*
 * Row of page indicators for a ViewFlipper, with one button per flipper child, centered in a
 * horizontal LinearLayout. Buttons are rebuilt when a flipper is set, and they must stay in the
 * flipper's child order because selection is matched by index. The row hides itself when there are
 * fewer than two children, and popup show and hide events re-mark the button of the current view.
 */
package com.fenvidor.android.spopup.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.fenvidor.android.common.spopup.SpopupVisibilityListener;
import com.fenvidor.android.spopup.SpopupStyle;

/**
 * A navigator component that shows the position of the current child within a
 * {@link ViewFlipper}, with one page button per child.
 */
public class ViewFlipperNavigator extends LinearLayout implements
		SpopupVisibilityListener {

	/**
	 * A simple button that is drawn as a circle.
	 */
	public static class DrawPageButton extends View {

		private boolean selected;
		private Paint paint;
		private int selectedColor;
		private int normalColor;
		private float radius;

		public DrawPageButton(Context context) {
			super(context);
			paint = new Paint();
		}

		@Override
		public void onDraw(Canvas canvas) {
			paint.setColor(selected ? selectedColor : normalColor);
			// The circle is centered at (radius, radius), so it fills a square of side 2 * radius
			// at the view's top-left corner.
			canvas.drawCircle(radius, radius, radius, paint);
		}

		public void setNormalBackground() {
			selected = false;
			invalidate();
		}

		public void setSelectedBackground() {
			selected = true;
			invalidate();
		}
	}

	/** A button that shows normal or selected background */
	public class PageButton extends Button {
		private Drawable normalBackground;
		private Drawable selectedBackground;

		public PageButton(final Context context, final Drawable normalBackground,
				final Drawable selectedBackground) {
			super(context);

			this.normalBackground = normalBackground;
			this.selectedBackground = selectedBackground;
		}

		public void setNormalBackground() {
			if (normalBackground != null) {
				setBackgroundDrawable(normalBackground);
			}
		}

		public void setSelectedBackground() {
			if (selectedBackground != null) {
				setBackgroundDrawable(selectedBackground);
			}
		}
	}

	private ViewFlipper flipper;

	@Override
	public final void onHide() {
		updateSelection();
	}

	@Override
	public final void onShow() {
		updateSelection();
	}

	public final void setFlipper(ViewFlipper flipper) {
		this.flipper = flipper;
		// Old buttons are removed before new ones are built; otherwise the index match between
		// buttons and flipper children would break.
		removeAllViews();
		initButtons();
		updateVisibility();
	}

	public ViewFlipperNavigator(final Context context, ViewFlipper flipper) {
		super(context);
		this.flipper = flipper;
		this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		this.initButtons();
		this.updateVisibility();
	}

	/**
	 * Initialize the page buttons, one for each child of the flipper.
	 */
	private void initButtons() {
		Resources resources = getContext().getResources();
		int[] indicators = SpopupStyle.getIndicatorDrawables();

		// Index 1 of the style's indicator array is the unselected image, and index 0 is the
		// selected one.
		Drawable normalBackground = resources.getDrawable(indicators[1]);
		Drawable selectedBackground = resources.getDrawable(indicators[0]);

		// One params object, sized to the unselected drawable, is shared by every button, so all
		// buttons get the same size and margins.
		final ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(
				normalBackground.getIntrinsicWidth(),
				normalBackground.getIntrinsicHeight());

		// The padding is truncated to whole pixels, so 4.7 becomes 4, and it is applied on all
		// four sides.
		int m = (int) SpopupStyle.getIndicatorPadding(getContext());
		lp.setMargins(m, m, m, m);

		for (int i = 0, count = flipper.getChildCount(); i < count; i++) {
			PageButton button = new PageButton(this.getContext(),
					normalBackground, selectedBackground);
			button.setId(i);

			// Button 0 starts selected, which matches a flipper showing its first child; later
			// changes come from updateSelection.
			if (i == 0) {
				button.setSelectedBackground();
			} else {
				button.setNormalBackground();
			}

			addView(button, lp);
		}
	}

	/**
	 * Update the visibility of this view, it will be shown only if the
	 * flipper contains more than one view.
	 */
	private void updateVisibility() {
		// With 0 or 1 children there is nothing to navigate, so the row is taken out of layout
		// with GONE.
		setVisibility((flipper.getChildCount() < 2) ? View.GONE : View.VISIBLE);
	}

	private void updateSelection() {
		for (int i = 0, count = flipper.getChildCount(); i < count; i++) {
			// The cast relies on child i of this layout being the PageButton that initButtons
			// built for flipper child i.
			final PageButton temp = (PageButton) getChildAt(i);
			View view = flipper.getCurrentView();

			if (view.equals(flipper.getChildAt(i))) {
				temp.setSelectedBackground();
			} else {
				temp.setNormalBackground();
			}
		}
	}
}
