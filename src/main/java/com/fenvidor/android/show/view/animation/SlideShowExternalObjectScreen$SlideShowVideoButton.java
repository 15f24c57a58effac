/*
 * Button tied to one video by id; the screen reads its size fields to centre it over the matching
 * video view after a resize.
 */
package com.fenvidor.android.show.view.animation;

import android.content.Context;
import android.widget.Button;

	// ///////////////////////////////////////////////////////////////////////
	// //// class SlideShowVideoButton /////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////
	// Differ from android.widget.Button class!
	public final class SlideShowExternalObjectScreen$SlideShowVideoButton extends Button {
		public int buttonWidth = 0;
		public int buttonHeight = 0;
		/**
		 * Key into the screen's videoViews map; the constructor unboxes a Long, so a null id
		 * throws NullPointerException.
		 */
		long videoId;

		public SlideShowExternalObjectScreen$SlideShowVideoButton(Context context, Long videoId) {
			super(context) ;
			this.videoId = videoId ;
		}
	}
