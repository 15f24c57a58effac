/*
 * Turns gesture-detector callbacks into actions on the owning RenderView. A double tap zooms
 * around the touched page point, and a scroll drags the view. A fling either turns pages or starts
 * a bounded fling animation, and taps select items, activate annotations or toggle full screen.
 * State lives on RenderView and is read and written through its static accessors; the listener
 * keeps only a one-shot flag that lets onSingleTapUp cancel the following onSingleTapConfirmed.
 * onShowPress posts a delayed message 0 to the render handler, and onScroll removes that message,
 * so scrolling cancels a pending long-press message.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.Point;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SearchView;

import com.fenvidor.android.common.app.FullScreener;
import com.fenvidor.android.pdf.cpdf.Annotation;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.XYRect;

final class RenderViewGestureListener extends GestureDetector.SimpleOnGestureListener {

	final RenderView renderView;

	private RenderView ownerView;

	/**
	 * Set by onSingleTapUp when the tap lands on the already selected item; onSingleTapConfirmed
	 * consumes it once and clears it, so that confirmed tap does nothing else.
	 */
	private boolean skipSingleTapConfirm;

	public RenderViewGestureListener(RenderView renderView, RenderView ownerView) {
		this.renderView = renderView;
		this.ownerView = ownerView;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		// Without a render state or renderer there is no page layout to hit-test, so the double
		// tap is declined.
		if (this.renderView.getRenderState() == null
				|| this.renderView.getRenderState().renderer == null) {
			return false;
		}

		// Zooming happens only while the render state is not initialized; otherwise the tap is
		// consumed with no effect.
		if (!this.renderView.getRenderState().initialized) {
			int modeZoom = RenderView.getModeZoom(this.renderView);
			IntPoint touchPoint = new IntPoint((int) e.getX(), (int) e.getY());
			int page = this.renderView.getRenderState().renderer.findPageAt(touchPoint);
			Point p = this.renderView.getPagePoint(page, e.getX(), e.getY());
			int baseZoom = this.renderView.getOrientationZoomLevel();

			// Target is twice the orientation zoom, capped at the last zoomSteps entry: base 150
			// with a last step of 400 gives 300, and base 250 gives 400. It is computed before
			// baseZoom may be raised below, so that raise only changes the zoom-back value.
			int newZoom = Math.min(baseZoom * 2,
					this.renderView.getRenderState().zoomSteps[this.renderView.getRenderState().zoomSteps.length - 1]);
			// In page-turning mode the zoom-back value is at least the current page's fit scale.
			if (RenderView.isPageTurning(this.renderView)) {
				baseZoom = Math.max(baseZoom,
						this.renderView.getRenderState().renderer.getPageFitScale(this.renderView.getRenderState().currentPage));
			}

			if (newZoom != -1) {
				if (page != this.renderView.getRenderState().currentPage) {
					// Going to the tapped page first keeps currentPage equal to the page that p
					// was computed against.
					this.renderView.gotoPage(page, null, false, true);
				}

				// When the mode zoom is already at or above the target, the double tap zooms back
				// to baseZoom instead, so repeated double taps toggle.
				if (modeZoom >= newZoom) {
					newZoom = baseZoom;
				}

				this.renderView.performZoom(newZoom, p, 500);
			}

		}

		return true;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent motionevent) {
		return super.onDoubleTapEvent(motionevent);
	}

	@Override
	public final boolean onDown(MotionEvent motionevent) {
		// Records whether a fling animation was running at touch-down; onSingleTapUp reads this so
		// that a tap which stops a fling does not toggle full screen.
		RenderView.setFlinging(this.renderView, RenderView.getGestureHandler(this.renderView).animating);
		if (!RenderView.isSelectionActive(this.renderView)) {
			// A touch that interrupts a running animation stops it and marks the view as touched
			// and not scrolling; during a selection the touch state is left alone.
			if (RenderView.getGestureHandler(this.renderView).animating) {
				RenderView.getGestureHandler(this.renderView).stop();
				RenderView.setScrolling(this.renderView, false);
				RenderView.setTouching(this.renderView, true);
			} else {
				RenderView.setTouching(this.renderView, false);
			}
		}
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		RenderView.setFlinging(this.renderView, true);
		// Flings within 250 ms of the last event recorded on the view are consumed without moving
		// anything.
		if (System.currentTimeMillis() - RenderView.getLastEventTime(this.renderView) < 250L) {
			return true;
		} else if (this.renderView.getRenderState() == null) {

		} else if (this.renderView.getRenderState().modified) {
			// If the current page is out of view, the fling only records the swipe direction
			// (leftward velocity means forward) and nothing scrolls.
			if (RenderView.isPageOutOfView(this.renderView, this.renderView.getRenderState().currentPage)) {
				RenderView view = this.renderView;
				RenderView.setSwipeForward(view, velocityX < 0.0F ? true : false);
				return true;
			}
			// With a selection active, a fling jumps a screenful: vertically in single-column mode
			// when vertical speed dominates (negative velocityY is forward); otherwise only in
			// landscape when horizontal speed dominates.
			if (RenderView.isSelectionActive(this.renderView)) {
				boolean forward = true;
				if (RenderView.isSingleColumnMode(this.renderView)
						&& Math.abs(velocityY) > Math.abs(velocityX)) {
					forward = velocityY < 0.0F;
					this.renderView.scrollScreenful(forward, false);
					return true;
				}
				if (!RenderView.isLandscapeMode(this.renderView)
						|| Math.abs(velocityX) <= Math.abs(velocityY)) {
					return true;
				}
				forward = velocityX < 0.0F;
				this.renderView.scrollScreenful(forward, false);
				return true;
			}

			// Extreme int values mean "unbounded" on that side; they are tested below as sentinels
			// to decide which edges clamp the fling.
			int maxX = 2147483647;
			int maxY = 2147483647;
			int minX = 0x80000000;
			int minY = 0x80000000;
			if (RenderView.isPageTurning(this.renderView)) {
				int startPage = this.renderView.getRenderState().renderer.findPageAt(this.renderView.getRenderState().viewport);
				int endPage = this.renderView.getRenderState().renderer.findPageAt(RenderView.getVisibleArea(this.renderView));
				// startPage comes from the viewport and endPage from the visible area; when they
				// differ, the view straddles two pages and snaps to startPage instead of flinging.
				if (startPage != endPage) {
					this.renderView.scrollToPage(startPage, true);
					return true;
				}
				XYRect pr = this.renderView.getRenderState().renderer.layoutPage(endPage, false);
				if (!RenderView.isLandscapeMode(this.renderView)) {
					int inset = this.renderView.getViewBottomInset();
					// Limits keep page pr within the inset height with 5 units of slack on each
					// side. Example: viewport.y 1000, inset 800, pr.y 900, pr.height 1200 give
					// minY = 1000+800-900-1200-5 = -305 and maxY = 1000-900+5 = 105.
					minY = (this.renderView.getRenderState().viewport.y + inset
							- pr.y - pr.height) - 5;
					maxY = (this.renderView.getRenderState().viewport.y - pr.y)
							+ 5;
					boolean atTopEdge = (RenderView.getVisibleArea(this.renderView).y - pr.y) <= 0;
					boolean atBottomEdge = (RenderView.getVisibleArea(this.renderView).y
							+ inset - pr.y - pr.height) >= 0;

					// A fast vertical fling at a page edge turns to the neighbouring page
					if (Math.abs(velocityY) <= Math.abs(velocityX) || Math.abs(velocityY) < 500.0F) {
					} else {
						// The turn needs vertical speed to dominate and be at least 500. A
						// downward fling at the top edge goes back when maxY <= 0 and endPage > 1;
						// an upward fling at the bottom edge goes forward when minY >= 0 and
						// endPage is below getNumPages.
						if (atTopEdge && velocityY > 0
								&& maxY <= 0 && endPage > 1) {
							this.renderView.scrollToPage(endPage - 1, true);
							return true;
						}
						if (atBottomEdge && velocityY < 0
								&& minY >= 0 && endPage < this.renderView.getNumPages()) {

							this.renderView.scrollToPage(endPage + 1, true);
							return true;
						}
					}
					// A page shorter than the inset is centred. y is the offset from the centred
					// position, and the fling is forced toward it at five times the offset, at
					// least 500, with the far side unbounded. Example: inset 800, pr.height 600,
					// pr.y 1000, viewport.y 1050 give y = 1050-(1000-100) = 150, velocityY 750 and
					// maxY 150.
					if (pr.height < inset) {
						int y = this.renderView.getRenderState().viewport.y
								- (pr.y - (inset - pr.height) / 2);
						if (y < 0) {
							velocityY = Math.min(-500, y * 5);
							minY = y;
							maxY = 2147483647;
						} else if (y <= 0) {
							minY = 0;
							maxY = 0;
						} else {
							velocityY = Math.max(500, y * 5);
							maxY = y;
							minY = 0x80000000;
						}
					} else if (minY < 0) {
						// For a page at least as tall as the inset, minY < 0 with maxY <= 0 pushes
						// the fling back to maxY; minY < 0 with maxY > 0 keeps the original
						// velocity between both limits.
						if (maxY <= 0) {
							velocityY = Math.min(-500, maxY * 5);
							minY = maxY;
							maxY = 2147483647;
						}
					} else {
						// A non-negative minY pushes the fling forward to minY.
						velocityY = Math.max(500, minY * 5);
						maxY = minY;
						minY = 0x80000000;
					}
					// When not interactive and one side is left open, the view jumps to startPage
					// without animation and the axis is pinned.
					if (!RenderView.isInteractive(this.renderView)
							&& (minY == 0x80000000 || maxY == 2147483647)) {
						this.renderView.scrollToPage(startPage, false);
						minY = maxY = 0;
					}
				} else {
					// Landscape mirrors the vertical logic on the x axis, using the view width in
					// place of the inset.
					int pageWidth = this.renderView.getWidth();
					minX = (this.renderView.getRenderState().viewport.x + pageWidth
							- pr.x - pr.width) - 5;
					maxX = (this.renderView.getRenderState().viewport.x - pr.x) + 5;
					boolean dragged = (RenderView.getVisibleArea(this.renderView).x - pr.x) <= 0;
					boolean atBottomEdge = (RenderView.getVisibleArea(this.renderView).x
							+ pageWidth - pr.x - pr.width) >= 0;
					if (Math.abs(velocityX) <= Math.abs(velocityY) || Math.abs(velocityX) < 500.0F) {
					} else {
						if (dragged && velocityX > 0
								&& maxX <= 0 && endPage > 1) {
							this.renderView.scrollToPage(endPage - 1, true);
							return true;
						}
						if (atBottomEdge && velocityX < 0
								&& minX >= 0 && endPage < this.renderView.getNumPages()) {

							this.renderView.scrollToPage(endPage + 1, true);
							return true;
						}
					}
					if (pr.width < pageWidth) {
						int x = this.renderView.getRenderState().viewport.x
								- (pr.x - (pageWidth - pr.width) / 2);
						if (x < 0) {
							velocityX = Math.min(-500, x * 5);
							minX = x;
							maxX = 2147483647;
						} else if (x <= 0) {
							minX = 0;
							maxX = 0;
						} else {
							velocityX = Math.max(500, x * 5);
							maxX = x;
							minX = 0x80000000;
						}
					} else if (minX < 0) {
						if (maxX <= 0) {
							velocityX = Math.min(-500, maxX * 5);
							minX = maxX;
							maxX = 2147483647;
						}
					} else {
						velocityX = Math.max(500, minX * 5);
						maxX = minX;
						minX = 0x80000000;
					}
					if (!RenderView.isInteractive(this.renderView)
							&& (minX == 0x80000000 || maxX == 2147483647)) {
						this.renderView.scrollToPage(startPage, false);
						minX = maxX = 0;
					}
					// After horizontal clamping, the vertical axis is left unbounded.
					minY = 0x80000000;
					maxY = 2147483647;
				}
			}
			FlingAnimator flingAnimator = RenderView.getGestureHandler(this.renderView);
			flingAnimator.reset();
			flingAnimator.scroller.fling(flingAnimator.lastX, flingAnimator.lastY,
					(int) velocityX, (int) velocityY, minX, maxX, minY, maxY);
			// When only one side is bounded, the final position is forced onto that bound, so the
			// animation lands exactly on the snap target.
			if (minX != 0x80000000 && maxX == 2147483647) {
				flingAnimator.scroller.setFinalX(minX);
			} else if (minX == 0x80000000 && maxX != 2147483647) {
				flingAnimator.scroller.setFinalX(maxX);
			}
			if (minY != 0x80000000 && maxY == 2147483647) {
				flingAnimator.scroller.setFinalY(minY);
			} else if (minY == 0x80000000 && maxY != 2147483647) {
				flingAnimator.scroller.setFinalY(maxY);
			}
			// Posting the animator to its view runs it on the UI thread.
			flingAnimator.view.post(flingAnimator);
			return true;
		}
		// Reached when there is no render state or it is not modified.
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent motionevent) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// A scroll that starts at an edge hides the full-screen chrome at once; the search view
		// loses focus only when a FullScreener exists.
		RenderScreen screen = (RenderScreen) RenderView.getRenderScreen(this.renderView);
		if (screen != null) {
			FullScreener fs = screen.fullScreener;
			if (fs != null) {
				if (fs != null && fs.isEdgeTouch(e1)) {
					fs.hideNow(true);
				}
				SearchView searchView = screen.searchView;
				if (searchView != null) {
					searchView.clearFocus();
				}
			}
		}


		// Cancels the delayed long-press message posted by onShowPress.
		RenderView.getRenderHandler(this.renderView).removeMessages(0);
		if (this.renderView.getRenderState() != null
				&& !RenderView.isSelectionActive(this.renderView)) {
			// Scrolling drops a highlighted item and disarms long press before the drag is
			// applied.
			if (RenderView.getSelectedIndex(this.renderView) != -1) {

				RenderView.setSelectedIndex(this.renderView, -1);
				RenderView.setLongPressArmed(this.renderView, false);
				this.renderView.invalidate();
			}
			if (RenderView.isPageOutOfView(this.renderView, this.renderView.getRenderState().currentPage)) {
				return true;
			}
			if (this.renderView.getRenderState().modified) {
				// The drag is applied only to modified render state.
				this.renderView.scrollDelta((int) distanceX, (int) distanceY, 6);
			}
			return true;
		}
		// Declines when there is no render state or while a selection is active.
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
		boolean invalidated = false;
		// Highlights the item under the finger and arms long press.
		int index = RenderView.findTouchedIndex(renderView, e);
		if (index != RenderView.getSelectedIndex(renderView)) {
			RenderView.setSelectedIndex(renderView, index);
			invalidated = true;
		}
		if (RenderView.getSelectedIndex(renderView) != -1) {
			RenderView.setLongPressArmed(renderView, true);
			invalidated = true;
		} else {
			// With nothing under the finger and outside reading mode, message 0 is sent after the
			// system long-press timeout; MotionEvent.obtain gives the message its own copy of the
			// event.
			if (!RenderView.isReadingMode(renderView)) {
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = MotionEvent.obtain(e);
				long delay = (long) ViewConfiguration.getLongPressTimeout();
				RenderView.getRenderHandler(renderView).sendMessageDelayed(msg, delay);
			}
		}
		if (invalidated) {
			renderView.invalidate();
		}
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		if (this.renderView.getRenderState() == null
				|| this.renderView.getRenderState().renderer == null
				|| this.renderView.getRenderState().document == null) {
			return false;
		} else if (skipSingleTapConfirm) {
			skipSingleTapConfirm = false;
			return true;
		} else if (System.currentTimeMillis() - RenderView.getLastEventTime(this.renderView) < 250L) {
			return true;
		} else {
			boolean canScroll = this.renderView.drawController.canScroll();
			// When rendered, scrollable and either a popup bar exists or the zoom level is
			// nonzero, the tap only cancels the selection.
			if (this.renderView.getRenderState().rendered && canScroll
					&& (RenderView.getPopupBar(this.renderView) != null || RenderView.getZoomLevel(this.renderView) != 0)) {
				this.renderView.cancelSelection(true);
				return true;
			}
			Annotation ga = null;
			ga = RenderView.findAnnotationAt(this.renderView, e);
			// An interactive annotation replaces the draw controller with a RenderTouchController
			// for it, which receives this tap before the popup is shown.
			if (ga != null && ga.isInteractive()) {
				this.renderView.resetInteraction(false);
				this.renderView.drawController = new RenderTouchController(this.renderView, ga, false);
				this.renderView.drawController.onTouch(e);
				this.renderView.showAnnotPopup();
				return true;
			}
			// Otherwise, a controller that cannot scroll is reset.
			if (!this.renderView.drawController.canScroll()) {
				this.renderView.resetInteraction(true);
			}
			return true;
		}
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		boolean handled = true;
		if (!RenderView.isContentLoaded(this.renderView)) {
			handled = false;
		} else if (RenderView.getSelectedIndex(this.renderView) == -1
				|| RenderView.getSelectedIndex(this.renderView) != RenderView.findTouchedIndex(this.renderView, e)) {
			handled = false;
		} else {
			// A tap on the already selected item disarms long press, flags the confirmed tap to be
			// skipped, resets that page and returns true before the full-screen logic.
			RenderView.setLongPressArmed(this.renderView, false);
			skipSingleTapConfirm = true;
			this.renderView.invalidate();
			RenderView.resetPageAt(this.renderView, RenderView.getSelectedIndex(this.renderView));
			return handled;
		}

		// An interactive annotation under the tap turns PDF auto-hide off; any other tap turns it
		// on.
		Annotation ga = RenderView.findAnnotationAt(this.renderView, e);
		if (ga != null && ga.isInteractive()) {
			handled = true;
			this.renderView.setPdfAutoHideEnabled(false);
		} else {
			this.renderView.setPdfAutoHideEnabled(true);
			handled = false;
		}

		// Full screen toggles only on a plain tap that neither stopped a fling nor hit an
		// annotation; otherwise the touching flag is cleared. The superclass result is false.
		if (RenderView.isFlinging(this.renderView) || handled) {
			RenderView.setTouching(this.renderView, false);
		} else {
			FullScreener fullScreener = ((RenderScreen) RenderView.getRenderScreen(this.renderView)).fullScreener;
			fullScreener.setFullScreen(!fullScreener.isFullScreen());
		}

		return super.onSingleTapUp(e);
	}

}
