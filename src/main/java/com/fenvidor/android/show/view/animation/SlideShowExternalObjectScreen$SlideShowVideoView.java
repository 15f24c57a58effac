/*
 * Video view whose size and position come from stored original bounds scaled by its screen's zoom
 * factor, not from the parent's measure specs. The caller sets the original bounds, then
 * applyScaledBounds() stores the scaled values. onMeasure reports that size, and the screen reads
 * the position back to set layout margins.
 */
package com.fenvidor.android.show.view.animation;

import android.content.Context;
import android.widget.VideoView;

import juvu.awt.Rectangle;

	// ///////////////////////////////////////////////////////////////////////
	// //// class SlideShowVideoView /////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////
	// Differ from android.widget.VideoView class!
	public class SlideShowExternalObjectScreen$SlideShowVideoView extends VideoView {
		private int measuredHeight;
		int measuredX;
		int measuredY;
		private int measuredWidth;
		/**
		 * Must be set through setOriginalBounds() before applyScaledBounds() runs, since that
		 * method dereferences it.
		 */
		private Rectangle originalBounds;
		final SlideShowExternalObjectScreen screen;

		public SlideShowExternalObjectScreen$SlideShowVideoView
				(SlideShowExternalObjectScreen screen, Context context) {
			super(context) ;
			this.screen = screen;
		}

		public static int widthOf(SlideShowExternalObjectScreen$SlideShowVideoView v) {
			return v.measuredWidth ;
		}
		
		public static int heightOf(SlideShowExternalObjectScreen$SlideShowVideoView v) {
			return v.measuredHeight ;
		}
		
		/**
		 * Each coordinate is truncated to int before scaling and then rounded, e.g. width 201 at
		 * zoom 1.5 gives 301.5, rounded to 302. setMeasuredDimension is called at once so the new
		 * size holds before the next measure pass.
		 */
		public final void applyScaledBounds() {
			// Scale the original bounds by the zoom factor of the screen.
			setMeasuredX(Math.round(SlideShowExternalObjectScreen.getZoomFactor(this.screen) * (int) (0 | (int) this.originalBounds.x)));
			setMeasuredY(Math.round(SlideShowExternalObjectScreen.getZoomFactor(this.screen) * (int) (0 | (int) this.originalBounds.y)));
			setMeasuredWidth(Math.round(SlideShowExternalObjectScreen.getZoomFactor(this.screen) * (int) (0 | (int) this.originalBounds.width)));
			setMeasuredHeight(Math.round(SlideShowExternalObjectScreen.getZoomFactor(this.screen) * (int) (0 | (int) this.originalBounds.height)));
			setMeasuredDimension(this.measuredWidth, this.measuredHeight);
		}

		/**
		 * Ignores the measure specs and reports the stored size, which is 0 by 0 until a size is
		 * set.
		 */
		@Override
		public void onMeasure(int wMeasureSpec, int hMeasureSpec) {
			setMeasuredDimension(this.measuredWidth, this.measuredHeight);
		}

		public void setMeasuredHeight(int height) {
			this.measuredHeight = height;
		}

		public void setMeasuredWidth(int width) {
			this.measuredWidth = width;
		}

		public void setMeasuredX(int x) {
			this.measuredX = x;
		}

		public void setMeasuredY(int y) {
			this.measuredY = y;
		}

		public void setOriginalBounds(Rectangle bounds) {
			this.originalBounds = bounds;
		}
	}
