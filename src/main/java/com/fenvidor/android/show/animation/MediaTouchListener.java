/*
 * Queues a media shape for loading, or for a play/pause toggle, when a finger lifts from its video
 * view or play button, except while the activity's mode controller reports mode 0.
 */
package com.fenvidor.android.show.animation;

import android.view.MotionEvent;
import android.view.View;

import com.tf.drawing.IShape;
import com.fenvidor.android.show.ShowActivity;

final class MediaTouchListener implements View.OnTouchListener {
	final SlideShowVideoController videoController;

	private ShowActivity activity;
	private IShape shape;

	public MediaTouchListener(SlideShowVideoController videoController, ShowActivity activity,
			IShape shape) {
		this.videoController = videoController;

		this.activity = activity;
		this.shape = shape;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true consumes every event, including ACTION_DOWN. Consuming ACTION_DOWN is
		// what lets the view receive the ACTION_UP that triggers enqueue.
		boolean handled = true;
		// touches are always consumed; playback only starts outside view mode 0
		if (this.activity.getModeController().getMode() != 0) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP: {
				this.videoController.enqueue(shape);
				break;
			}
			}
		}
		return handled;
	}
}
