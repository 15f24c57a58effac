/*
 * Runs a background loop for as long as the view reports its surface ready. Each pass blocks on
 * the view's shared lock while the draw state is 0, then clears the state and posts one of the
 * view's two tasks to the activity's UI thread.
 */
package com.fenvidor.android.show.common.view;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.fenvidor.android.show.ShowActivity;

public final class RenderThread extends Thread {
	
	final ZoomableSurfaceView view;
	
	public RenderThread(ZoomableSurfaceView view) {
		super("ZoomableSurfaceView.ViewThread");
		this.view = view;
	}
	
	/** Selects which of the view's two tasks each loop pass hands to the activity. */
	public boolean zoomed = true;
	
	@Override
	public final void run() {
		for (; ZoomableSurfaceView.isSurfaceReady(view); ) {
			synchronized (ZoomableSurfaceView.getLock()) {
				// The wait is entered only when no draw is pending. If it is interrupted, the
				// error is logged and the pass still clears the state and posts a task.
				if (ZoomableSurfaceView.getDrawState(view) == 0) {
					try {
						ZoomableSurfaceView.getLock().wait();
					} catch (InterruptedException e) {
						TFLog.error(Category.SHOW, e.getMessage(), e);
					}
				}
				ZoomableSurfaceView.clearDrawState(view, 0);
			}

			ShowActivity activity;
			Runnable task;
			if (zoomed) {
				activity = view.activity;
				task = ZoomableSurfaceView.getRedrawTask(view);
			} else {
				activity = view.activity;
				task = ZoomableSurfaceView.getPositionTask(view);
			}
			activity.postOnUiThread(task);
		}
	}
}
