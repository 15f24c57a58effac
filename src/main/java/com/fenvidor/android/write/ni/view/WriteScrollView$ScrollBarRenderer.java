/*
 * Draws thin translucent rounded bars that show how much of the document is visible and where it
 * is: one along the right edge (left in right-to-left layouts) and one along the bottom. Each draw
 * refreshes cached geometry when the view size has changed. It then reads fresh size and position
 * ratios from the WriteInterface and scales them onto the cached bar lengths.
 */
package com.fenvidor.android.write.ni.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.tf.ni.ScrollInfo;

class WriteScrollView$ScrollBarRenderer {

	final WriteScrollView scrollView;

	private ScrollInfo scrollInfo;

	private float minWidth, minHeight;

	private int mPadding;

	private int scrollBarWidth;

	private Paint scrollBarPaint;

	private RectF scrollBarRect;

	/**
	 * Length available to each bar: the view size minus the bar thickness and the padding.
	 */
	private float lWidth, lHeight;

	/**
	 * View size at the last geometry computation; confirmInfo skips all work while it still
	 * matches.
	 */
	private int prevWidth, prevHeight;

	private boolean mEnabled;

	private float scrollBottom;

	private float scrollRight;

	public WriteScrollView$ScrollBarRenderer(WriteScrollView view) {
		this.scrollView = view;
		scrollInfo = new ScrollInfo();

		DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
		scrollBarWidth = (int) (4 * dm.density);

		scrollBarRect = new RectF();
		scrollBarPaint = new Paint();
		scrollBarPaint.setARGB(0x78, 0, 0, 0);
		scrollBarPaint.setAntiAlias(true);

		mPadding = (int) (dm.density * 3);
	}

	private void confirmInfo() {
		if (prevWidth == scrollView.getWidth() && prevHeight == scrollView.getHeight()) {
			return;
		}

		// Example: width 1080 at density 3 gives a thickness of 12 and a padding of 9, so lWidth
		// is 1059, scrollRight is 1071 and the minimum bar length is 1059/45 ≈ 23.5.
		lWidth = scrollView.getWidth() - scrollBarWidth - mPadding;
		lHeight = scrollView.getHeight() - scrollBarWidth - mPadding;
		minWidth = lWidth / 45f;
		minHeight = lHeight / 45f;
		scrollRight = lWidth + scrollBarWidth;
		scrollBottom = lHeight + scrollBarWidth;
		prevWidth = scrollView.getWidth();
		prevHeight = scrollView.getHeight();
	}

	final boolean isEnabled() {
		return mEnabled;
	}

	final void setEnabled(boolean enabled) {
		this.mEnabled = enabled;
	}

	public void draw(Canvas canvas) {
		confirmInfo();
		scrollView.mWriteInterface.getScrollInfo(scrollView.mDocument.getDocType(), scrollView.mDocument.getDocId(),
				scrollInfo);
		float x, y, w, h;

		// vertical scroller
		if (scrollInfo.vSizeRatio != 1.0f) {
			// The ratios place and size the bar along lHeight; a bar shorter than one forty-fifth
			// of lHeight is stretched to that minimum so it stays visible.
			y = mPadding + lHeight * scrollInfo.vPosRatio;
			h = lHeight * scrollInfo.vSizeRatio;
			if (h < minHeight) {
				h = minHeight;
			}

			// getWidth() - scrollRight equals the padding, so the mirrored bar sits one padding
			// from the left edge, just as the normal bar sits one padding from the right edge.
			if (scrollView.mIsRTL) {
				scrollBarRect.set(scrollView.getWidth() - scrollRight, y, scrollView.getWidth() - scrollRight
						+ scrollBarWidth, h + y);
			} else {
				scrollBarRect.set(lWidth, y, scrollRight, h + y);
			}
			// A corner radius of half the thickness gives fully rounded ends.
			canvas.drawRoundRect(scrollBarRect, scrollBarWidth / 2.0f, scrollBarWidth / 2.0f, scrollBarPaint);
		}

		// horizontal scroller
		if (scrollInfo.hSizeRatio != 1.0f) {
			x = mPadding + lWidth * scrollInfo.hPosRatio;
			w = lWidth * scrollInfo.hSizeRatio;
			if (w < minWidth) {
				w = minWidth;
			}
			// The horizontal bar is not mirrored for right-to-left layouts.
			scrollBarRect.set(x, lHeight, x + w, scrollBottom);
			canvas.drawRoundRect(scrollBarRect, scrollBarWidth / 2.0f, scrollBarWidth / 2.0f, scrollBarPaint);
		}
	}
}
