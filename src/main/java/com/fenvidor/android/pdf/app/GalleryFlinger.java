/*
 * Runs a fling animation for a GalleryView. run() is posted to the view and moves it by the gap
 * between the Scroller's current position and the view's offset. It reposts itself until the
 * scroller finishes and the offset reaches the final point, then settles the view on a page.
 * Callers call start() before setting up the fling and posting, because start() first cancels any
 * fling that is still running.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.Point;
import android.widget.Scroller;

final class GalleryFlinger implements Runnable {
	private boolean snapOnFinish;
	Scroller scroller;
	private Point startPoint;
	final GalleryView galleryView;

	public static Scroller getScroller(GalleryFlinger flinger) {
		return flinger.scroller;
	}

	/**
	 * Drops a pending run() from the view's queue and ends the scroller at once, so an old
	 * animation cannot keep moving the view.
	 */
	public final void stop() {
		this.galleryView.removeCallbacks(this);
		this.scroller.forceFinished(true);
	}

	public void start(boolean snapOnFinish) {
		stop();
		this.startPoint.x = GalleryView.getScrollOffset(this.galleryView).x;
		this.startPoint.y = GalleryView.getScrollOffset(this.galleryView).y;
		this.snapOnFinish = snapOnFinish;
	}

	public GalleryFlinger(GalleryView galleryVIew) {
		this.galleryView = galleryVIew;
		this.startPoint = new Point();

		this.scroller = new Scroller(galleryVIew.getContext());
	}

	@Override
	public final void run() {

		if (this.scroller.computeScrollOffset()) {
			int currX = this.scroller.getCurrX();
			int lastX = GalleryView.getScrollOffset(this.galleryView).x;
			int currY = this.scroller.getCurrY();
			int lastY = GalleryView.getScrollOffset(this.galleryView).y;

			// Keeps animating while scrollByDelta returns true or the view's offset has not yet
			// reached the scroller's final point.
			if (GalleryView.scrollByDelta(this.galleryView, currX - lastX, currY - lastY, GalleryView.getPageMode())
					|| (GalleryView.getScrollOffset(this.galleryView).x != this.scroller.getFinalX())
					|| (GalleryView.getScrollOffset(this.galleryView).y != this.scroller.getFinalY())) {
				this.galleryView.post(this);
				return;
			}
		}
		// When the fling ends, a center-aligned view settles on its centered page and snaps only
		// if start() asked for it. Otherwise an offset past either end along the scroll axis is
		// sent back to page 0 or to the last page.
		if (GalleryView.isCenterAligned(galleryView)) {
			GalleryView.scrollToPage(this.galleryView, GalleryView.getCenterPage(this.galleryView), false,
					this.snapOnFinish);
		} else {
			if (GalleryView.getScrollOffset(this.galleryView).x < 0 && GalleryView.isHorizontal(this.galleryView)
					|| GalleryView.getScrollOffset(this.galleryView).y < 0 && !GalleryView.isHorizontal(this.galleryView)) {
				GalleryView.scrollToPage(this.galleryView, 0, false, false);
			} else if ((GalleryView.getScrollOffset(this.galleryView).x > GalleryView
					.getMaxScrollX(this.galleryView) && GalleryView.isHorizontal(this.galleryView))
					|| (GalleryView.getScrollOffset(this.galleryView).y > GalleryView
							.getMaxScrollY(this.galleryView) && !GalleryView.isHorizontal(this.galleryView))) {
				GalleryView.scrollToPage(this.galleryView, GalleryView.getRenderView(this.galleryView).getNumPages() - 1, false,
						false);
			}
		}
	}
}
