/*
 * Prepared callback bound to one loading bar given at construction; it does not start playback,
 * and the stored screen is not read.
 */
package com.fenvidor.android.show.view.animation;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

	// Hides the loading bar once the video is prepared.
	public final class SlideShowVideoPreparedListener implements MediaPlayer.OnPreparedListener {
		final ProgressBar progressBar;
		final SlideShowExternalObjectScreen screen;

		public SlideShowVideoPreparedListener(SlideShowExternalObjectScreen screen, ProgressBar progressBar) {
			this.screen = screen;
			this.progressBar = progressBar;
		}

		@Override
		public final void onPrepared(MediaPlayer mp) {
			this.progressBar.setVisibility(View.GONE);
		}
	}
