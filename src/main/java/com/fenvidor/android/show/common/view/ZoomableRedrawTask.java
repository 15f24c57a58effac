/*
 * Repaints the view's content onto its surface once, passing false to drawContent, while holding
 * the surface holder's monitor. It is otherwise identical to the true-flag drawing task.
 */
package com.fenvidor.android.show.common.view;

import android.graphics.Canvas;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

public final class ZoomableRedrawTask implements Runnable {

	final ZoomableSurfaceView zoomableView;

	public ZoomableRedrawTask(ZoomableSurfaceView thiz) {
		this.zoomableView = thiz;
	}

	@Override
	public final void run() {
		Canvas canvas = null;
		
		try {		
			canvas = ZoomableSurfaceView.getSurfaceHolder(zoomableView).lockCanvas();
			synchronized (ZoomableSurfaceView.getSurfaceHolder(zoomableView)) {
				// A null canvas from lockCanvas skips both drawing and the unlock.
				if (canvas != null) {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					zoomableView.drawContent(canvas, false);
					zoomableView.activity.getUiThread().setPriority(Thread.MAX_PRIORITY);
				}
			}
		} catch (Exception e) {
			TFLog.error(Category.SHOW, e.getMessage(), e);
		} finally {
			// Unlocks and posts the canvas even when drawContent throws, so the surface is never
			// left locked.
			if (canvas != null) {
				ZoomableSurfaceView.getSurfaceHolder(zoomableView).unlockCanvasAndPost(canvas);
			}
		}
	}
}
