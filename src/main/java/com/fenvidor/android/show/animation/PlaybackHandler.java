/*
 * Applies the loader thread's messages on the looper given at construction; the controller passes
 * the main looper. PLAY_START shows the shape's loading indicator. PLAY_PLAY points the
 * VideoPlayer at a newly resolved URI when needed and then toggles play or pause. PLAY_ERROR hides
 * the indicator and may show an alert, and PLAY_STOPPED shows the play button again. Shapes are
 * matched to views through their shape id.
 */
package com.fenvidor.android.show.animation;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.VideoView;

import com.tf.drawing.IShape;
import com.fenvidor.android.common.util.ActionUtils;
import com.fenvidor.android.show.R;

final class PlaybackHandler extends Handler {
	final SlideShowVideoController videoController;

	public PlaybackHandler(SlideShowVideoController videoController, Looper looper) {
		super(looper);
		this.videoController = videoController;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SlideShowVideoController.PLAY_START: {
			IShape shape = (IShape) msg.obj;
			long id = shape.getShapeID();
			this.videoController.screen.setLoadingVisibility(id, true);
			break;
		}
		case SlideShowVideoController.PLAY_PLAY: {
			MediaMessage message = (MediaMessage) msg.obj;
			long id = message.shape.getShapeID();
			// A shape with no registered player, for example after stop cleared the map, is
			// ignored.
			VideoPlayer videoPlayer = this.videoController.videoViews.get(id);
			if (videoPlayer != null) {
				if (message.needsPrepare) {
					Uri mediaUri = message.uri;
					VideoView videoView = videoPlayer.videoView;
					// Current playback is stopped before the source is switched, and the URI is
					// recorded on the player, which stop later checks.
					videoView.stopPlayback();
					videoView.setVideoURI(mediaUri);
					videoView.requestFocus();
					videoPlayer.videoUri = mediaUri;
				}
				// A tap on a playing video pauses it; the play button is hidden only when playback
				// starts.
				if (videoPlayer.videoView.isPlaying() == false) {
					this.videoController.screen.setPlayButtonVisibility(id, false);
					videoPlayer.play();
				} else {
					videoPlayer.pause();
				}
			}
			break;
		}
		case SlideShowVideoController.PLAY_ERROR: {
			MediaMessage errorMessage = (MediaMessage) msg.obj;
			long id = errorMessage.shape.getShapeID();
			this.videoController.screen.setLoadingVisibility(id, false);
			String error = errorMessage.error;
			// Only these two error texts raise an alert; any other text, or null, just hides the
			// loading indicator.
			if (error != null) {
				if (error
						.equals("write failed: ENOSPC (No space left on device)")) {
					ActionUtils.showAlertOnUiThread(this.videoController.activity,
							R.string.msg_not_enough_sdcard_space);
				} else if (error.equals("errorEncrypedFile")) {
					ActionUtils.showAlertOnUiThread(this.videoController.activity,
							R.string.show_msg_unsurpported_video);
				}
			}
			break;
		}

		case SlideShowVideoController.PLAY_STOPPED: {
			long id = ((IShape) msg.obj).getShapeID();
			this.videoController.screen.setPlayButtonVisibility(id, true);
			break;
		}
		default:
			break;
		}
	}
}
