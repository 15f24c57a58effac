/*
 * Wraps a VideoView for slide-show playback, sizing it from the given layout parameters and
 * turning an unknown media error into a message for the slide show's video controller. play and
 * pause act only once videoUri has been set.
 */
package com.fenvidor.android.show.animation;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.tf.drawing.IShape;
import com.fenvidor.android.show.ShowActivity;

public final class VideoPlayer {

	VideoView videoView;
	Uri videoUri;

	public VideoPlayer(final ShowActivity activity, final VideoView videoView, final IShape shape, final ViewGroup.LayoutParams layoutParams) {
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(final MediaPlayer mp, final int what, final int extra) {
				// Only MEDIA_ERROR_UNKNOWN is handled. It hides the view and posts message 3 with
				// an "errorEncrypedFile" MediaMessage; returning true marks the error handled.
				if(what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
					videoView.setVisibility(View.GONE);
					
					SlideShowVideoController videoController = activity.getSlideShowManager().getInteraction();
					
					IShape s = shape;
					Message msg = new Message();
					msg.what = 3;
					msg.obj = new MediaMessage(videoController, s, null, true, "errorEncrypedFile");

					videoController.handler.sendMessage(msg);
					
					return true;
				}
				// Returning false leaves other errors to VideoView's default handling.
				return false;
			}
		});
		this.videoView = videoView;
		this.videoView.setLayoutParams(layoutParams);
	}
	
	public void play() {
		if (videoUri != null) {
			videoView.setVisibility(View.VISIBLE);
			videoView.start();
		}
	}
	
	public void pause() {
		if (videoUri != null) {
			videoView.pause();
		}
	}
}
