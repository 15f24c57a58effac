/*
 * Runs a background loop that turns queued media shapes into playable URIs and reports each
 * outcome to the controller's handler. Shapes come from the controller's pendingShapes queue,
 * which enqueue fills before starting this thread or notifying its monitor. When the queue is
 * empty, the thread waits on itself. A URI cached in videoUris is reused directly. Otherwise a
 * PLAY_START message is sent first, the URI is built from a document media file or an external
 * movie object, and a PLAY_PLAY or PLAY_ERROR message carrying a MediaMessage follows. The loop
 * never returns.
 */
package com.fenvidor.android.show.animation;

import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalObject;

import java.io.IOException;

final class MediaLoaderThread extends Thread {
	final SlideShowVideoController videoController;

	public MediaLoaderThread(SlideShowVideoController videoController) {
		super();
		this.videoController = videoController;
	}

	@Override
	public void run() {
		super.run();

		while (true) {
			IShape shape = this.videoController.pendingShapes.poll();
			if (shape == null) {
				// enqueue synchronizes on this same thread object before calling notify, so the
				// wait and the wake-up share one monitor.
				final Object lock = this;
				synchronized (lock) {
					try {
						// Re-check under the monitor so a shape enqueued after the poll is not missed.
						if (this.videoController.pendingShapes.isEmpty()) {
							// An interrupt is only printed; the loop goes back to polling.
							this.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				ShowDoc doc = videoController.activity.getSlideController().getDocument().slideDocument.showDoc;
				long shapeId = shape.getShapeID();
				Uri videoUri = this.videoController.videoUris.get(shapeId);
				// needsPrepare is true only on a first load. It tells the handler to reset the
				// VideoView to the new URI, whereas a cached URI only toggles play and pause.
				boolean needsPrepare = false;
				if (videoUri == null) {
				    	needsPrepare = true;
				    	// start to load media
						Message startMessage = new Message();
						startMessage.what = SlideShowVideoController.PLAY_START;
						startMessage.obj = shape;
				    	this.videoController.handler.sendMessage(startMessage);

					try {
						ShowMediaShape pictureShape = (ShowMediaShape) shape;
						String linkID = (String) pictureShape
								.getAdditionalProperty(IShape.MEDIA_LINK_ID);
						Uri.Builder builder = new Uri.Builder();
						// A media link id resolves through findMediaFile to a local path, which is
						// wrapped in a file-scheme URI.
						if (linkID != null) {
							String mediaPath = doc.findMediaFile(linkID).getFilePath();
							builder.scheme("file").path(mediaPath);
							videoUri = builder.build();
						} else {
							// support external object
							Integer targetObjectId = Integer.valueOf(pictureShape.getOleIndex());
							ExternalObject externalObj = doc
									.getExternalObject(targetObjectId);

							// Any other external object type leaves videoUri null, which is
							// reported below as PLAY_ERROR with the unsupported-video text.
							if (externalObj instanceof ExternalMCIMovieObject) {
								ExternalMCIMovieObject externalMCIMovieObject = (ExternalMCIMovieObject) externalObj;
								String uriString = externalMCIMovieObject.uri;
								// A string already containing the content scheme is parsed as a
								// URI; any other string is taken as a MediaStore content path.
								if (uriString.contains("content://")) {
									videoUri = Uri.parse(uriString);
								} else {
									// A string without the content scheme becomes the encoded path
									// of a content URI under the MediaStore authority.
									builder.scheme(
											android.content.ContentResolver.SCHEME_CONTENT)
											.authority(MediaStore.AUTHORITY)
											.encodedPath(uriString);
									videoUri = builder.build();
								}
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
			    		String error = e.getMessage();
				    	Message errorMessage = new Message();
				    	errorMessage.what = SlideShowVideoController.PLAY_ERROR;
				    	errorMessage.obj = new MediaMessage(this.videoController, shape, null, true, error);
				    	this.videoController.handler.sendMessage(errorMessage);
				    	continue;
					}
				}
				if (videoUri != null) {
					// Caching by shape id lets later taps skip URI resolution and the PLAY_START
					// loading indicator.
					this.videoController.videoUris.put(shapeId, videoUri);
					// playback media
					Message playMessage = new Message();
					playMessage.what = SlideShowVideoController.PLAY_PLAY;
					playMessage.obj = new MediaMessage(this.videoController, shape, videoUri, needsPrepare, null);
					this.videoController.handler.sendMessage(playMessage);
				} else {
					Message errorMessage = new Message();
					errorMessage.what = SlideShowVideoController.PLAY_ERROR;
					errorMessage.obj = new MediaMessage(this.videoController, shape, null, needsPrepare, "errorEncrypedFile");
					this.videoController.handler.sendMessage(errorMessage);
				}
			}
		}
	}
}
