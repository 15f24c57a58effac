/*
 * Turns touch gestures on a GalleryView into scrolling. A press stops any running fling, and a
 * drag scrolls the view directly and switches the activity to full screen. A fling hands its
 * velocities to the view's GalleryFlinger. Taps are consumed without any action.
 */
package com.fenvidor.android.pdf.app;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenvidor.android.common.app.ActionFrameWorkActivity;

final class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
	final GalleryView galleryView;

	private GalleryGestureListener(GalleryView galleryView) {
		this.galleryView = galleryView;
	}

	public GalleryGestureListener(GalleryView galleryView, byte b) {
		this(galleryView);
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		return true;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		return true;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Stopping the fling on every press lets a touch catch a gallery that is still moving.
		GalleryView.getScrollTask(this.galleryView).stop();
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (GalleryView.isAnimated(this.galleryView)) {
			GalleryFlinger flinger = GalleryView.getScrollTask(this.galleryView);
			// Velocities are negated because the scroll offset moves opposite to the finger, then
			// truncated to int. For example, velocityX 0.6 becomes 0, and if both velocities
			// become zero no fling starts.
			int _velocityX = (int) (0.0F - velocityX);
			int _velocityY = (int) (0.0F - velocityY);
			if ((_velocityX != 0) || (_velocityY != 0)) {
				flinger.start(true);
				int maxOffsetX = 0;
				int maxOffsetY = 0;
				// When snapping, the fling bounds reach past each end by the default margin, and
				// only along the scroll axis, so the fling may run that far beyond the first or
				// last page.
				if (GalleryView.isSnapping(flinger.galleryView)
						&& GalleryView.isHorizontal(flinger.galleryView)) {
					maxOffsetX = GalleryView.getDefaultMargin();
				}
				if (GalleryView.isSnapping(flinger.galleryView)
						&& !GalleryView.isHorizontal(flinger.galleryView)) {
					maxOffsetY = GalleryView.getDefaultMargin();
				}

				GalleryFlinger.getScroller(flinger).fling(GalleryView.getScrollOffset(flinger.galleryView).x,
						GalleryView.getScrollOffset(flinger.galleryView).y, _velocityX, _velocityY, 0 - maxOffsetX,
						GalleryView.getMaxScrollX(flinger.galleryView) + maxOffsetX, 0 - maxOffsetY,
						GalleryView.getMaxScrollY(flinger.galleryView) + maxOffsetY);

				flinger.galleryView.post(flinger);
			}
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Every drag calls the activity's fullScreener before scrolling in drag mode, and the
		// distances are truncated to whole pixels.
		ActionFrameWorkActivity renderScreen = (RenderScreen) GalleryView.getRenderView(this.galleryView).getContext();
		renderScreen.fullScreener.setFullScreen(true);
		renderScreen.fullScreener.hideNow(true);
		GalleryView.scrollByDelta(this.galleryView, (int) distanceX, (int) distanceY, GalleryView.getDragMode());
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
}
