/*
 * Paints the view's content onto its surface once, passing true to drawContent, while holding the
 * surface holder's monitor.
 */
package com.fenvidor.android.show.common.view;

import android.graphics.Canvas;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

public final class ZoomableDrawTask implements Runnable {

	final ZoomableSurfaceView zoomableView;

	public ZoomableDrawTask(ZoomableSurfaceView thiz) {
		this.zoomableView = thiz;
	}
	
	@Override
	public final void run() {
		Canvas canvas = null;
		try {
			canvas = ZoomableSurfaceView.getSurfaceHolder(zoomableView).lockCanvas();
			synchronized (ZoomableSurfaceView.getSurfaceHolder(zoomableView)) {
				// lockCanvas can return null. In that case nothing is drawn and the finally block
				// skips unlocking.
				if (canvas != null) {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					zoomableView.drawContent(canvas, true);
					zoomableView.activity.getUiThread().setPriority(Thread.MAX_PRIORITY);
				}
			}
		} catch (Exception e) {
			TFLog.error(Category.SHOW, e.getMessage(), e);
		} finally {
			// Runs even when drawing throws, so a locked canvas is always unlocked and posted.
			if (canvas != null) {
				ZoomableSurfaceView.getSurfaceHolder(zoomableView).unlockCanvasAndPost(canvas);
			}
		}
	}
}
