/*
 * Popup window that hosts a PopupBarView next to an anchor view, above or below a selection. The
 * constructor picks the plain or drawable bar from a resource flag and installs it as content.
 * showAtAnchor then measures the bar, chooses a side, tells the bar where its arrow must point
 * through setAnchorPosition, and shows the window.
 */
package com.fenvidor.android.pdf.app;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.fenvidor.android.pdf.lib.R;

public final class PopupBar extends PopupWindow {
	public void showAtAnchor(Point p1, Point p2) {
		barView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int w = barView.getMeasuredWidth();
		int h = barView.getMeasuredHeight();
		boolean flag = true;
		if (anchorView.getResources().getBoolean(R.bool.drawable_context_menu)) {
			// In drawable mode the gap to the anchor points widens by 20 px on each side; the
			// caller's Point objects are changed in place.
			p1.set(p1.x, p1.y - 20);
			p2.set(p2.x, p2.y + 20);
		}

		int ai[] = new int[2];
		anchorView.getLocationInWindow(ai);
		int x = ai[0];
		int y = ai[1];
		// The bar goes above p1 when its whole height fits there, otherwise below p2; flag true
		// means the arrow points up.
		if (p1.y - h > 0) {
			flag = false;
			x += p1.x;
			y += p1.y - h;

		}
		else {
			flag = true;
			x += p2.x;
			y += p2.y;
		}

		// Center the bar on x and keep it on screen, e.g. x 100 and w 300 give -50, clamped to 0.
		int xOffset = x - w / 2;
		if (xOffset < 0) {
			xOffset = 0;
		}
		else {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) barView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int i2 = dm.widthPixels;
			if (xOffset + w > i2) {
				xOffset = i2 - w;
			}
		}
		// The arrow position is passed relative to the bar's left edge (100 in that example), and
		// it is set before showing so that the first draw uses it.
		barView.setAnchorPosition(flag, x - xOffset);
		showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, y);
	}

	public PopupBar(View anchorView, int labelIds[], String[] extras, boolean delete, int flags, ResultCallback cb) {
		super(anchorView.getContext());

		this.anchorView = anchorView;
		setAnimationStyle(android.R.style.Animation_Dialog);
		setBackgroundDrawable(null);
		// delete decides whether the window takes focus and closes on outside touches.
		setFocusable(delete);
		setOutsideTouchable(delete);
		setTouchable(true);
		boolean flag = anchorView.getResources().getBoolean(R.bool.drawable_context_menu);
		if (flag) {
			barView = new DrawablePopupBarView(this, anchorView.getContext(), labelIds, extras, flags, cb);
		}
		else {
			barView = new PopupBarView(this, anchorView.getContext(), labelIds, extras, flags, cb);
		}
		setContentView(barView);
	}

	PopupBarView barView;
	private View anchorView;
}
