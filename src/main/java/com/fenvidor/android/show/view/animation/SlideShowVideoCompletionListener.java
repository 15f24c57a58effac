/*
 * Binds one video view and its play button, both fixed at construction, to the media player's
 * completion event so the pair can swap visibility. The screen reference is stored but not read by
 * this listener.
 */
package com.fenvidor.android.show.view.animation;

import android.media.MediaPlayer;
import android.view.View;

	// Hides the video view and shows its play button again when playback ends.
	public final class SlideShowVideoCompletionListener implements MediaPlayer.OnCompletionListener {
		final SlideShowExternalObjectScreen$SlideShowVideoButton videoButton;
		final SlideShowExternalObjectScreen$SlideShowVideoView videoView;
		final SlideShowExternalObjectScreen screen;

		public SlideShowVideoCompletionListener
				(SlideShowExternalObjectScreen screen, SlideShowExternalObjectScreen$SlideShowVideoView videoView, SlideShowExternalObjectScreen$SlideShowVideoButton videoButton) {
			this.screen = screen;
			this.videoView = videoView;
			this.videoButton = videoButton;
		}

		@Override
		public final void onCompletion(MediaPlayer player) {
			this.videoView.setVisibility(View.GONE);
			this.videoButton.setVisibility(View.VISIBLE);
		}
	}
