/*
 * Manages video playback for media shapes on the current slide during a slide show. show walks the
 * slide's shapes and flattens groups into absolute bounds. For each media shape it adds a
 * VideoView, a play button and a progress bar to the external-object screen, and registers a
 * VideoPlayer by shape id. Taps and auto-play shapes pass through enqueue into pendingShapes,
 * which MediaLoaderThread drains; PlaybackHandler then applies the results on the main thread.
 * prepareAt looks up the screen that layoutMediaShape draws into, so it precedes show.
 */
package com.fenvidor.android.show.animation;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.util.ShowUtil;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.view.animation.SlideShowExternalObjectScreen;
import com.fenvidor.android.show.view.animation.SlideShowVideoPreparedListener;
import com.fenvidor.android.show.view.animation.SlideShowVideoCompletionListener;
import com.fenvidor.android.show.view.animation.SlideShowExternalObjectScreen$SlideShowVideoButton;
import com.fenvidor.android.show.view.animation.SlideShowExternalObjectScreen$SlideShowVideoView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import juvu.awt.Rectangle;


public final class SlideShowVideoController implements SlideLifecycle {
	/** playback actions applied to every video player */
	private static final int ACTION_START = 0;
	private static final int ACTION_PAUSE = 1;
	private static final int ACTION_STOP = 2;

	/** messages handled by the handler */
	static final int PLAY_START = 1;
	static final int PLAY_PLAY = 2;
	static final int PLAY_ERROR = 3;
	static final int PLAY_STOPPED = 4;

	/**
	 * Set by prepareAt and cleared by resume. While set, the system UI is hidden again whenever it
	 * becomes visible, unless fullScreener reports it visible.
	 */
	boolean active = false;
	ShowActivity activity;

  /** true once the slide has been shown again after hide or refresh */
  public boolean resumed = false;
  /** current slide index */
  private int slideIndex = 0;

  /** screen hosting the video views */
  SlideShowExternalObjectScreen screen = null;
  /** shape id is key and video player is value */
  HashMap<Long, VideoPlayer> videoViews = new HashMap<Long, VideoPlayer>();
  /** shape id is key and video uri is value */
  HashMap<Long, Uri> videoUris = new HashMap<Long, Uri>();
  /** for loading media uri */
  private MediaLoaderThread loaderThread = new MediaLoaderThread(this);
  /** pending shapes */
  Queue<IShape> pendingShapes = new LinkedList<IShape>();
  /** for handling loader thread's message */
  public Handler handler = new PlaybackHandler(this, Looper.getMainLooper());

	public SlideShowVideoController(ShowActivity activity) {
		this.activity = activity;
	}

	/**
	 * Left empty; screen lookup and listener setup happen in prepareAt.
	 */
	@Override
	public void prepare() {

	}

  @Override
	public void pause() {
		// Pauses every player but keeps the views and cached URIs.
		applyPlaybackAction(ACTION_PAUSE);
	}

  @Override
	public void resume() {
		// Only clears the active flag, which stops the listener from re-hiding the system UI;
		// players are not restarted.
		active = false;
	}

	@Override
	public void stop() {
		// Stops every player that has a source, then drops players and cached URIs so that the
		// next load resolves URIs again, and removes and hides the screen's views.
		applyPlaybackAction(ACTION_STOP);
    this.videoViews.clear();
    this.videoUris.clear();
    if (this.screen != null) {
      this.screen.clearVideoViews();
      this.screen.setVisibility(View.GONE);
    }

	}

	/**
	 * Applies one of the ACTION constants to each registered VideoPlayer. Stop skips players whose
	 * URI was never set by the handler.
	 */
	private void applyPlaybackAction(int action) {
		for (int index = 0; index < this.videoViews.size(); index++) {
			for (Long key : this.videoViews.keySet()) {
				VideoPlayer videoPlayer = this.videoViews.get(key);
				if (action == ACTION_START) {
					videoPlayer.play();
				} else if (action == ACTION_PAUSE) {
					videoPlayer.pause();
				} else if (action == ACTION_STOP) {
					if (videoPlayer.videoUri != null) {
						VideoView videoView = videoPlayer.videoView;
						videoView.stopPlayback();
					}
				}
			}
		}
	}

  @Override
  public void prepareAt(int startIndex) {
    active = true;
    this.slideIndex = startIndex;
    // The screen comes from the activity's layout; show, stop and layoutMediaShape all use this
    // reference.
    this.screen = (SlideShowExternalObjectScreen) this.activity.findViewById(R.id.show_externalobject_view);
    this.screen.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
      @Override
      public void onSystemUiVisibilityChange(int visibility) {
        if (active
            && visibility == View.SYSTEM_UI_FLAG_VISIBLE
            && activity.fullScreener.visible == false) {
          activity.hideSystemUI(activity.getWindow().getDecorView());
        }
      }
    });
  }

  @Override
	public void setSlide(int index) {
		slideIndex = index;
	}

  @Override
	public void show() {
		ShowDoc doc = activity.getSlideController().getDocument().slideDocument.showDoc;
		Slide slide = doc.getSlideAt(this.slideIndex);
		// An index with no slide returns without touching any views.
		if (slide == null) {
		  return;
		}
		ShapeList shapeList = slide.getEnvironment();
		Configuration config = this.activity.getResources().getConfiguration();
		int orientation = config.orientation;

		for (int index = 0; index < shapeList.size(); index++) {
			IShape sp = shapeList.getShape(index);
			layoutMediaShape(doc, orientation, sp, sp.getBounds(), slide);
		}
	}

	@Override
	public void hide() {
		// Marks resumed so that rebuilt non-auto-play shapes show their play button. It then stops
		// and removes all video views and rebuilds them through show, which replaces the
		// videoViews entries for the same shape ids.
		this.resumed = true;
		applyPlaybackAction(ACTION_STOP);
		if (this.screen != null) {
			this.screen.clearVideoViews();
		}
		show();
	}

	@Override
	public void release() {
		// Runs the same sequence as hide: resumed is set, playback stops, the views are cleared
		// and the slide is rebuilt through show.
		this.resumed = true;
		applyPlaybackAction(ACTION_STOP);
		if (this.screen != null) {
			this.screen.clearVideoViews();
		}
		show();
	}

	public void enqueue(IShape shape) {
		this.pendingShapes.offer(shape);
		// A thread can be started only once, so the first call starts the loader thread. Later
		// calls wake it under the lock it waits on.
		if (loaderThread.getState() == Thread.State.NEW) {
			this.loaderThread.start(); // start to load media
		} else {
			final Object lock = this.loaderThread;
		    synchronized(lock) {
		    	this.loaderThread.notify();
		    }
		}
	}

	/**
	 * Ignores shapes that are neither groups nor media shapes. shapebounds is passed separately
	 * because, for group children, it holds absolute bounds computed on a copy while the recursion
	 * runs on the original child shape.
	 */
	private void layoutMediaShape(ShowDoc showdoc, int orientation,
			IShape shape, ShapeBounds shapebounds, Slide slide) {
		if (shape instanceof GroupShape) {
			GroupShape group = (GroupShape) shape;
			ShapeRange range = group.getChildren();

			// get bounds for grouping
			GroupShape newgroup = (GroupShape) group.copy();
			// The absolute rectangle of the copied group is the frame that each child's relative
			// bounds are mapped into.
			Rectangle gr = ShowUtil.getShapeBounds(newgroup);

			// children
			ShapeRange crng = new ShapeRange(newgroup.getChildren());
			for (int ix = 0; ix < crng.shapes.size(); ix++) {
				IShape childshape = crng.getShape(ix);
				newgroup.containsChild(childshape);

				// move the child onto the slide with absolute bounds and inherit the group fill
				ChildBounds cb = (ChildBounds) childshape.getBounds();
				// transformRectangle maps the child's group-relative ChildBounds into gr, and the
				// child is then rehomed onto the slide with those absolute bounds.
				Rectangle nb = cb.transformRectangle(gr);
				childshape.setContainer(slide);
				childshape.setBounds(new RectangularBounds(nb));
				childshape.removeAdditionalProperty(IShape.GROUP_FILL_APPLIED);

				if (childshape.isDefined(IShape.FILL_FORMAT)) {
					FillFormat fill = childshape.getFillFormat();
					// fill type 12 takes the fill of the group
					if (fill.getIntProperty(FillFormat.secondaryIntKey) == 12) {
						childshape.setFillFormat(newgroup.getFillFormat());

						if (newgroup.isDefined(IShape.BLIP_FORMAT)) {
							childshape.setBlipFormat(newgroup.getBlipFormat());
						}

						childshape.putAdditionalProperty(IShape.GROUP_FILL_APPLIED, true);
					}
				}
			}

			// Copy and original children are paired by index, so both lists must keep the same
			// order.
			for (int ix = 0; ix < crng.shapes.size(); ix++) {
				IShape childshape = crng.getShape(ix);
				ShapeBounds cb = childshape.getBounds();
				IShape orgshape = range.getShape(ix);
				this.layoutMediaShape(showdoc, orientation, orgshape, cb, slide);
			}
    }
		else if (shape instanceof ShowMediaShape) {
			// The screen becomes visible as soon as any media shape is laid out.
			screen.setVisibility(View.VISIBLE);
			// Bounds must be RectangularBounds here; any other bounds type throws
			// ClassCastException.
			RectangularBounds bounds = (RectangularBounds) shapebounds;
			boolean autoPlay = shape.getBooleanProperty(IShape.AUTO_PLAY);
			Rectangle clip = bounds.getRect();
			long id = shape.getShapeID();

			// create the video view, its play button and its progress bar
			Long key = id;
			MediaTouchListener touchListener = new MediaTouchListener(this, this.activity, shape);
			boolean resumed = this.resumed;
			// Twips are converted to pixels and then scaled by the screen zoom; for example, a
			// pixel x of 100 at zoomFactor 0.5 gives a left of 50 before the screen offset is
			// added.
			float x = ShowUtils.twipsToPx((float) clip.x);
			float y = ShowUtils.twipsToPx((float) clip.y);
			float width = ShowUtils.twipsToPx((float) clip.width);
			float height = ShowUtils.twipsToPx((float) clip.height);
			Rectangle scaled = new Rectangle(Math.round(screen.zoomFactor * x), Math.round(screen.zoomFactor * y),
					Math.round(screen.zoomFactor * width), Math.round(screen.zoomFactor * height));
			SlideShowExternalObjectScreen$SlideShowVideoView video = new SlideShowExternalObjectScreen$SlideShowVideoView(screen,
					screen.getContext());
			video.setOnTouchListener(touchListener);
			Rectangle originalBounds = new Rectangle();
			originalBounds.setFrame(x, y, width, height);
			video.setOriginalBounds(originalBounds);
			video.applyScaledBounds();
			video.setZOrderMediaOverlay(true);
			video.setVisibility(View.GONE);
			Point offset = screen.computeOffset();
			ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// The margins place the view at its scaled slide position plus the screen's offset
			// inside the FrameLayout.
			int left = (int) scaled.x + offset.x;
			int top = (int) scaled.y + offset.y;
			params.setMargins(left, top, 0, 0);
			screen.addView(video, params);
			screen.videoViews.put(key, video);

			SlideShowExternalObjectScreen$SlideShowVideoButton playButton = new SlideShowExternalObjectScreen$SlideShowVideoButton(
					screen.getContext(), key);
			playButton.setOnTouchListener(touchListener);
			Resources resources = screen.getContext().getResources();
			Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_slide_show_play_movie);
			int buttonWidth = bitmap.getWidth();
			int buttonHeight = bitmap.getHeight();
			// On screens that are not large, doubling the bitmap density draws the icon at half
			// size, and the layout size is halved to match; for example, a 96x96 icon is laid out
			// at 48x48.
			if (!DeviceUtils.isLargeScreen((ShowActivity) screen.getContext())) {
				bitmap.setDensity(bitmap.getDensity() * 2);
				buttonWidth /= 2;
				buttonHeight /= 2;
			}
			// center the play button over the video
			int buttonLeft = Math.round((float) scaled.width / 2.0F - buttonWidth / 2.0F);
			int buttonTop = Math.round((float) scaled.height / 2.0F - buttonHeight / 2.0F);
			playButton.buttonWidth = buttonWidth;
			playButton.buttonHeight = buttonHeight;
			playButton.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
			// The play button is visible only for shapes without auto-play after a hide or
			// release; auto-play shapes are queued at the end of this method instead.
			playButton.setVisibility(autoPlay || !resumed ? View.GONE : View.VISIBLE);
			ViewGroup.MarginLayoutParams buttonParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
			buttonParams.setMargins(left + buttonLeft, top + buttonTop, 0, 0);
			screen.addView(playButton, buttonParams);
			screen.playButtons.put(key, playButton);

			int progressStyle = DeviceUtils.isLargeScreen((ShowActivity) screen.getContext())
					? android.R.attr.progressBarStyleLarge : android.R.attr.progressBarStyle;
			ProgressBar progressBar = new ProgressBar(screen.getContext(), null, progressStyle);
			// The progress bar reuses the button's params, so it sits in the same centered square.
			// It starts visible only for auto-play shapes, which begin loading right away.
			if (!autoPlay) {
				progressBar.setVisibility(View.GONE);
			}
			screen.addView(progressBar, buttonParams);
			screen.loadingBars.put(key, progressBar);
			video.setOnPreparedListener(new SlideShowVideoPreparedListener(screen, progressBar));
			video.setOnCompletionListener(new SlideShowVideoCompletionListener(screen, video, playButton));
			// In right-to-left locales the screen is forced to left-to-right so that the left
			// margins still measure from the slide's left edge.
			if (LayoutDirectionUtil.isRtl(screen.getContext())) {
				screen.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			}

			// The view just stored under this id is wrapped in a VideoPlayer and registered by
			// shape id, where PlaybackHandler and applyPlaybackAction look it up.
			View videoView = screen.videoViews.get(id);

			VideoPlayer videoPlayer = new VideoPlayer(this.activity,
					(VideoView) videoView, shape,
					videoView.getLayoutParams());

			this.videoViews.put(id, videoPlayer);
        	if (autoPlay) {
				enqueue(shape); // load media uri
        	}
		}
	}
}
