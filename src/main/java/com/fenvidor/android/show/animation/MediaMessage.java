/*
 * Carries one media shape's load result from the loader thread to the playback handler: the
 * resolved URI, whether the video view must be reset to it, and an error text.
 */
package com.fenvidor.android.show.animation;

import android.net.Uri;

import com.tf.drawing.IShape;

final class MediaMessage {
	final SlideShowVideoController videoController;
	public MediaMessage(SlideShowVideoController videoController, IShape shape,
			Uri mediaUri, boolean needsPrepare, String error) {
		this.videoController = videoController;
		this.shape = shape;
		this.uri = mediaUri;
		this.needsPrepare = needsPrepare;
		this.error = error;
	}

	public boolean needsPrepare;
	public IShape shape;
	public Uri uri;
	public String error;
}
