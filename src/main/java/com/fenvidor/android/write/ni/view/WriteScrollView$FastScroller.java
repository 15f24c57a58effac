/*
 * Draws a draggable scroll thumb, with a track behind it, along one vertical edge of the owning
 * scroll view, and turns drags of that thumb into document moves. Each draw and each touch-down
 * reads the scroll ratios and the current position from the view's WriteInterface and document
 * into reused buffers. It then recomputes the thumb rectangle from them. The owning view passes
 * gesture callbacks here: onDown hit-tests the thumb and starts a drag, onScroll maps the finger's
 * y onto the scrollable range, and release ends the drag, with listeners told of each step.
 */
package com.fenvidor.android.write.ni.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.tf.common.util.UnitConverter;
import com.tf.ni.Position;
import com.tf.ni.ScrollInfo;

import java.util.ArrayList;

class WriteScrollView$FastScroller {

	/**
	 * Vertical span available to the thumb: view height minus four paddings, refreshed by
	 * updateTrack on each draw.
	 */
	private int mScrollTrackHeight;

	/**
	 * Thumb rectangle in view coordinates; it is also the hit area tested by onDown.
	 */
	private RectF mBounds;

	private boolean mEnabled;

	private boolean mPressed;

	private int mPadding;

	private Drawable mThumbDrawable;

	private Drawable mTrackDrawable;

	/**
	 * Reused buffer filled by getScrollInfo; a vSizeRatio of exactly 1 means the content fits, and
	 * then nothing is drawn.
	 */
	private ScrollInfo mScrollInfo;

	/**
	 * Reused position buffer; onScroll keeps the x that getPosition read and replaces only y.
	 */
	private Position mScrollPos;

	/**
	 * Created lazily by addListener, so it stays null until the first non-null listener arrives.
	 */
	private ArrayList<WriteScrollView.FastScrollListener> mListeners;

	final WriteScrollView scrollView;

	public WriteScrollView$FastScroller(WriteScrollView view) {
		this.scrollView = view;
		mBounds = new RectF();
		mScrollInfo = new ScrollInfo();
		mScrollPos = new Position();
		mPadding = (int) UnitConverter.convert(3, 0.1f, 5);

		// ATTRS lists the thumb attribute first and the track second, matching indexes 0 and 1
		// below; a drawable the theme does not define comes back null, and a null thumb makes draw
		// and updateThumbBounds do nothing.
		final TypedArray ta = view.getContext().getTheme().obtainStyledAttributes(WriteScrollView.ATTRS);
		mThumbDrawable = ta.getDrawable(0);
		mTrackDrawable = ta.getDrawable(1);
		ta.recycle();
	}

	/**
	 * Null is ignored; the same listener added twice is notified twice.
	 */
	final void addListener(WriteScrollView.FastScrollListener listener) {
		if (listener == null) {
			return;
		}
		if (mListeners == null) {
			mListeners = new ArrayList<WriteScrollView.FastScrollListener>();
		}
		mListeners.add(listener);
	}

	final void draw(Canvas canvas) {
		if (mThumbDrawable == null) {
			return;
		}

		updateTrack();
		updateThumbBounds();

		if (mScrollInfo.vSizeRatio != 1.0f) {

			if (mTrackDrawable != null) {

				// The track is centred horizontally on the thumb and runs from four paddings below
				// the top down to mScrollTrackHeight.
				final int thumbCenterX = (int) mBounds.left + mThumbDrawable.getIntrinsicWidth() / 2;
				final int trackWidthStartX = thumbCenterX - mTrackDrawable.getIntrinsicWidth() / 2;
				mTrackDrawable.setBounds(trackWidthStartX, mPadding * 4, trackWidthStartX
						+ mTrackDrawable.getIntrinsicWidth(), mScrollTrackHeight);
				mTrackDrawable.draw(canvas);
			}

			mThumbDrawable.setBounds((int) mBounds.left, (int) mBounds.top, (int) mBounds.right,
					(int) mBounds.bottom);
			mThumbDrawable.draw(canvas);
		}
	}

	final boolean isEnabled() {
		return mEnabled;
	}

	final boolean isPressed() {
		return mPressed;
	}

	private void notifyEnd() {
		if (mListeners == null) {
			return;
		}
		// Listeners are called in the order they were added.
		for (int i = 0; i < mListeners.size(); ++i) {
			WriteScrollView.FastScrollListener l2 = mListeners.get(i);
			l2.onFastScrollEnded();
		}
	}

	private void notifyScroll() {
		if (mListeners == null) {
			return;
		}
		for (int i = 0; i < mListeners.size(); ++i) {
			WriteScrollView.FastScrollListener l2 = mListeners.get(i);
			l2.onFastScroll();
		}
	}

	private void notifyStart() {
		if (mListeners == null) {
			return;
		}
		for (int i = 0; i < mListeners.size(); ++i) {
			WriteScrollView.FastScrollListener l2 = mListeners.get(i);
			l2.onFastScrollStarted();
		}
	}

	/**
	 * The result tells the gesture detector whether this down was consumed; a touch outside the
	 * thumb leaves mPressed false, so onScroll ignores the rest of the drag.
	 */
	final boolean onDown(MotionEvent event) {
		mPressed = false;
		if (!isEnabled()) {
			return false;
		}
		updateThumbBounds();
		// The second rectangle has zero size at the touch point, so this is true only when the
		// point lies strictly inside the thumb bounds.
		if (mBounds.intersects(event.getX(), event.getY(), event.getX(), event.getY())) {
			mPressed = true;
			scrollView.requestFadeIn();
			refreshDrawableState();
			notifyStart();
		}
		return mPressed;
	}

	final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (mPressed) {
			scrollView.requestFadeIn();
			// Maps the finger's y to a fraction of the track: with padding 6 and track height 800,
			// y 412 gives (412-12)/800 = 0.5, and positions above or below the track clamp to 0 or
			// 1.
			float t = Math.max(0, (e2.getY() - mPadding * 2));
			t = Math.min(1f, t / mScrollTrackHeight);
			scrollView.mWriteInterface.getPosition(scrollView.mDocument, mScrollPos);
			// The fraction scales the largest top offset, container height minus view height, so a
			// fraction of 1 brings the last screen of the document into view.
			mScrollPos.y = (scrollView.mWriteInterface.getContainerLayoutHeight(scrollView.mDocument.getDocId()) - scrollView
					.getHeight()) * t;
			scrollView.mWriteInterface.moveTo(scrollView.mDocument, mScrollPos);
			scrollView.invalidate();
			notifyScroll();
		}
		return mPressed;
	}

	private void refreshDrawableState() {
		// Stateful drawables get the pressed set while dragging and the empty set otherwise, so
		// they can show a pressed look.
		int[] state = mPressed ? WriteScrollView.PRESSED_STATES : WriteScrollView.DEFAULT_STATES;
		if (mThumbDrawable != null && mThumbDrawable.isStateful()) {
			mThumbDrawable.setState(state);
		}
		if (mTrackDrawable != null && mTrackDrawable.isStateful()) {
			mTrackDrawable.setState(state);
		}
	}

	final void release() {
		mPressed = false;
		refreshDrawableState();
		scrollView.invalidate();
		notifyEnd();
	}

	final void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	private void updateThumbBounds() {
		if (mThumbDrawable == null) {
			return;
		}

		scrollView.mWriteInterface.getScrollInfo(scrollView.mDocument.getDocType(), scrollView.mDocument.getDocId(),
				mScrollInfo);
		scrollView.mWriteInterface.getPosition(scrollView.mDocument, mScrollPos);

		if (mScrollInfo.vSizeRatio != 1.0f) {

			float w = mThumbDrawable.getIntrinsicWidth();
			float h = mThumbDrawable.getIntrinsicHeight();
			float y = mScrollPos.y;
			float containerHeight = scrollView.mWriteInterface.getContainerLayoutHeight(scrollView.mDocument
					.getDocId());
			float ratio = 1;

			// While more than one view height of content lies below the current top, the thumb
			// follows y across the scrollable range; near the end ratio stays 1 and the thumb sits
			// at the bottom. Example: container 3000, view 1000, y 500 gives 2500 > 1000 and ratio
			// 500/2000 = 0.25.
			if ((int) (containerHeight - y) > scrollView.getHeight()) {
				ratio = y / (containerHeight - scrollView.getHeight());
			}

			// The thumb top ranges from two paddings at ratio 0 to two paddings plus track height
			// minus thumb height at ratio 1.
			float posY = (mScrollTrackHeight - h) * ratio + (mPadding * 2);

			// Right-to-left layouts put the thumb on the left edge and others on the right, each
			// inset by one padding.
			if (scrollView.mIsRTL) {
				mBounds.set(mPadding, posY, mPadding + w, posY + h);
			} else {
				mBounds.set(scrollView.getWidth() - w - mPadding, posY, scrollView.getWidth() - mPadding, posY + h);
			}
		}
	}

	private void updateTrack() {
		// Track height follows the current view height, so a resize takes effect on the next draw.
		if (mScrollTrackHeight != (scrollView.getHeight() - mPadding * 4)) {
			mScrollTrackHeight = scrollView.getHeight() - mPadding * 4;
		}
	}
}
