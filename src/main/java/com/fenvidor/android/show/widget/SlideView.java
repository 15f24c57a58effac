/*
 * Draws one slide of the document inside the zoomable scroller, sizing itself from the zoom scale
 * and the shared SlideBitmapStorage. onMeasure fixes the scale, measured size, slide rectangle and
 * scaleFactor that onDraw then uses. onDraw draws, in order of preference, a transition frame, the
 * renderer's picture of the slide with comment bubbles and base-class overlays, a stored snapshot,
 * or a placeholder box. The last picture obtained is kept as beforePicture, so a redraw still
 * shows something while the renderer has none.
 */
package com.fenvidor.android.show.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.widget.track.GestureTracker;
import com.fenvidor.android.common.widget.track.ShapeTrack;
import com.fenvidor.android.common.widget.track.TrackDrawable;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.SlideBitmapStorage;
import com.fenvidor.android.show.SlideSnapshotManager;
import com.fenvidor.android.show.comment.CommentBubbleRenderer;
import com.fenvidor.android.show.comment.CommentLayout;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.graphics.ShowShapeRenderer;
import com.fenvidor.android.show.text.RootView;
import com.fenvidor.android.show.view.ShowSlidePicture;
import com.fenvidor.android.show.view.SlideViewManager;

import java.util.List;

import juvu.awt.Dimension;

public class SlideView extends MultiTrackerView
{
	private static boolean documentNotified = false; // 	콜백이 한 번만 호출 되도록 클래스 변수로 설정함.
	protected CommentBubbleRenderer commentRenderer;
	private SlideDocument docHolder;
	/**
	 * Copied from SlideBitmapStorage.scale in onMeasure. It is the divisor that turns the zoom
	 * scale into scaleFactor.
	 */
	private float pixelRatio;

	/**
	 * -1 means not chosen yet. onMeasure then takes it from the zoom state.
	 */
	public float scale = -1;
	/**
	 * -1 and 9999 both mean no slide, so getSlide returns null. 9999 also skips picture loading in
	 * onDraw.
	 */
	public int slideIndex;

	private SlideViewManager slideRenderer;

	/**
	 * Canvas scale for drawing slide-sized content at view size. For example, scale 1.0 with
	 * pixelRatio 0.5 gives 2.0.
	 */
	private float scaleFactor;
	public ShowShapeRenderer backgroundPicture = null;
	private ShowShapeRenderer pendingPicture = null;
	public boolean editingText = false;
	/**
	 * Receives the transition frame when text editing is switched off. Nothing here reads it back.
	 */
	private BitmapDrawable textBitmap = null;
	/**
	 * Transition frame. While non-null, onDraw draws only this bitmap.
	 */
	private BitmapDrawable bitmap = null;
	/**
	 * Fallback picture, used when the renderer returns null for this slide.
	 */
	public ShowSlidePicture beforePicture = null;
	public ShowSlidePicture beforeSlidesPicture =null;

	private Rect slideRect = new Rect();
	private ShowScrollView scroller;

	public SlideView(ShowActivity activity, int slideIndex, SlideViewManager slideRenderer)
	{
		super(activity);

		// The context must be a ShowActivity whose slide controller already holds a document. The
		// activity layout must also contain the screen scroller, because onLayout uses it.
		this.docHolder = activity.getSlideController().getDocument().slideDocument;
		this.slideIndex = slideIndex;
		this.slideRenderer = slideRenderer;
		this.backgroundPicture = SlideViewManager.createRenderer(activity);
		this.scroller = (ShowScrollView)activity.findViewById(R.id.show_ui_screen_scroller);
	}

	@Override
	public final void changeSelectedTracker(GestureTracker<?> tracker)
	{
		if (this.selectedTracker != tracker)
		{
			((ShowActivity)this.getContext()).getModeController().selectionPending = false;
		}

		super.changeSelectedTracker(tracker);
	}

	/**
	 * Returns true only when all comments are shown and drawing completed. Any exception is
	 * printed and yields false, so the bubbles after a failing one are skipped but the slide
	 * itself is still drawn.
	 */
	private final boolean drawComments(Canvas canvas)
	{
		boolean result = false;
		try
		{
			ShowActivity activity = (ShowActivity)getContext();
			if (activity.getSlideController().showAllComments == true)
			{
				CommentBubbleRenderer r = this.getCommentRenderer();
				Slide slide = this.getSlide();
				float scale = this.scale;

				if (slide != null)
				{
					List<ShowComment> list = slide.commentList;

					// Bounds
					final RectF bounds = new RectF();
					final int commentSize = list.size();
					for (int i=0; i<commentSize; i++)
					{
						ShowComment comment = list.get(i);

						// 범위 결정
						CommentLayout.computeBounds(comment, bounds, scale);
						r.drawBubble(canvas, comment, bounds);
					}
				}

				result = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	private void releaseBeforePicture()
	{
		// Release 대기중인 사진
		if (beforePicture != null && slideRenderer.containsPicture(beforePicture) == false)
		{
			ShowActivity activity = (ShowActivity)getContext();
			final SlideBitmapStorage manager = SlideBitmapStorage.getInstance();
			manager.release(beforePicture);
		}
	}

	public final void updateTrack()
	{
		// Only the tracker at index 0 is checked, and only when its target is a ShapeList.
		TrackDrawable<?> tracker = this.getTracker(0);
		if (tracker != null)
		{
			Object target = tracker.target;
			if (target instanceof ShapeList)
			{
				final ShapeTrack shapeTrack = (ShapeTrack)tracker;
				final ShapeList shapes = (ShapeList)target;

				// Posting defers loadShapes to a later pass of this view's UI message queue, after
				// the current call returns.
				this.post(new Runnable() {
					@Override
					public final void run()
					{
						shapeTrack.loadShapes(shapes);
					}
				});
			}
		}
	}

	public final Slide getSlide()
	{
		// Both sentinel indices yield null, as does a document that is not loaded.
		if (this.slideIndex == -1 || this.slideIndex == 9999)
		{
			return null;
		}

		ShowDoc doc = this.docHolder.showDoc;
		if (doc == null)
		{
			return (Slide)null;
		}

		return doc.getSlide(this.slideIndex);
	}

	public final CommentBubbleRenderer getCommentRenderer()
	{
		// Created lazily on first use and kept for the life of the view.
		if (this.commentRenderer == null)
		{
			this.getContext();
			this.commentRenderer = new CommentBubbleRenderer();
		}
		return this.commentRenderer;
	}

	public final void releaseBeforeSlidesPicture()
	{
		// Release 대기중인 사진
		if (beforeSlidesPicture != null && slideRenderer.containsPicture(beforeSlidesPicture) == false)
		{
			ShowActivity activity = (ShowActivity)getContext();
			final SlideBitmapStorage manager = SlideBitmapStorage.getInstance();
			manager.release(beforeSlidesPicture);
		}
	}

	// *******************
	// * View overrides *
	// *******************

	/** Shows a transition frame over the slide (null shows the slide again). */
	public final void setBitmap(Bitmap frame)
	{
		this.bitmap = frame != null ? new BitmapDrawable(getResources(), frame) : null;
		invalidate();
	}

	/** A blank ARGB bitmap of the view's size, for a transition frame. */
	public final Bitmap createBitmap()
	{
		// Each size is at least 1, because Bitmap.createBitmap throws for a zero width or height,
		// which a view has before layout.
		return Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
	}

	/** Drops the transition frame. */
	public final void reset()
	{
		// No invalidate here, so the old frame stays on screen until the next redraw.
		this.bitmap = null;
	}

	public final void refresh()
	{
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		ShowActivity activity = (ShowActivity)getContext();
		boolean isFreezing = activity.skipDraw;

		// While the activity sets skipDraw, nothing at all is drawn, not even overlays.
		if (isFreezing)
		{
			return;
		}

		if (this.bitmap != null)
		{
			// The frame is drawn unscaled at the origin, and the slide, comments and overlays are
			// skipped.
			canvas.drawBitmap(this.bitmap.getBitmap(), 0, 0, null);
			return;
		}

		ShowSlidePicture picture = null;

		if (this.slideIndex != 9999)
		{
			activity.getModeController();

			// A loaded picture becomes the new beforePicture, releasing the previous one. A null
			// result falls back to the earlier picture.
			picture = this.slideRenderer.getOrLoadPicture(this.slideIndex, false);
			if (picture == null)
			{
				picture = this.beforePicture;
			}
			else
			{
				this.setBeforePicture(picture);
			}
		}

		if (picture != null)
		{
			Picture pic = picture.getPicture();
			if (pic != null)
			{
				canvas.save();
				// The picture is drawn at slide size in slideRect and scaled by scaleFactor. For
				// example, a 960x540 slide with factor 0.5 covers 480x270 view pixels.
				canvas.scale(this.scaleFactor, this.scaleFactor);
				canvas.drawPicture(pic, this.slideRect);
				canvas.restore();

				// Comment bubbles are drawn after the restore, with no canvas scale. computeBounds
				// applies the zoom scale itself.
				this.drawComments(canvas);

				try
				{
					// If endModule throws, the flag stays false and the next draw tries again. The
					// catch keeps a failure there from breaking drawing.
					if (SlideView.documentNotified == false)
					{
						TFActivity tfActivity = (TFActivity)getContext();
						tfActivity.tracker.endModule(this.docHolder.showDoc);
						SlideView.documentNotified = true;
					}
				}
				catch (Throwable e)
				{
					e.printStackTrace(System.err);
				}

				// The base class draws last, over the slide and comments, and only when a Picture
				// was drawn.
				super.onDraw(canvas);
			}
		}
		else
		{
			Bitmap bm = null;

			if (ShowActivity.isSnapshotReady())
			{
				int snapshot = this.slideIndex;

				// Snapshots exist only for slides 0 to 2.
				if (snapshot != -1 && snapshot < 3)
				{
					bm = SlideSnapshotManager.getInstance().getSnapshot(snapshot);
				}
			}

			if (bm != null)
			{
				if (SlideSnapshotManager.getInstance() == null)
				{
					return;
				}

				canvas.save();
				canvas.scale(this.scaleFactor, this.scaleFactor);

				// slideRect is used as both source and destination, so the snapshot is drawn at
				// slide size under scaleFactor.
				canvas.drawBitmap(bm, this.slideRect, this.slideRect, null);
			}
			else
			{
				Intent intent = ((ShowActivity)this.getContext()).getIntent();
				boolean isNew = intent.getBooleanExtra("newfile", false);
				// For a new file with no picture or snapshot, the view stays blank rather than
				// showing a placeholder.
				if (isNew)
				{
					return;
				}

				canvas.save();
				canvas.scale(this.scaleFactor, this.scaleFactor);

				this.slideRenderer.drawPlaceholderBox(canvas, this.slideRect, this.slideRenderer.largeTextBounds, SlideViewManager.largeTextPaint, this.slideRenderer.largeAscent, this.slideRenderer.largeDescent, this.slideIndex, true);
			}

			// This restore pairs with the save made in whichever branch above drew.
			canvas.restore();
		}
	}

	@Override
	public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
	{
		if (gainFocus == false)
		{
			// Losing focus releases the fallback picture unless the renderer still holds it. The
			// field itself is kept.
			this.releaseBeforePicture();
		}

		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		ShowActivity activity = (ShowActivity)this.getContext();
		if (activity.getZoomController().zoomState.layoutPending)
		{
			int width = this.getWidth();
			int height = this.getHeight();

			int scrollerWidth = this.scroller.getWidth();
			int scrollerHeight = this.scroller.getHeight();

			// Centres the scroller over the view. For example, a 2000-wide view in a 1000-wide
			// scroller scrolls x to 500, and a view smaller than the scroller gives a negative
			// offset.
			int offsetX = (width - scrollerWidth)/2;
			int offsetY = (height - scrollerHeight)/2;

			this.scroller.scrollTo(offsetX, offsetY);

			// Cleared so the centring happens once per zoom change rather than on every layout.
			activity.getZoomController().zoomState.layoutPending = false;
		}
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec)
	{
		ShowActivity activity = (ShowActivity)getContext();
		SlideBitmapStorage manager = SlideBitmapStorage.getInstance();
		Dimension p = manager.bitmapSize;

		if (this.scale == -1)
		{
			this.scale = activity.getZoomController().zoomState.zoomValue;
			// When the zoom state also holds -1, the fit-to-screen zoom is used instead.
			if (this.scale == -1)
			{
				this.scale = activity.getZoomController().zoomState.computeFitZoom();
			}
		}

		// The measured size is the zoom scale times the bitmap size, rounded. For example, scale
		// 1.5 on an 800x600 bitmap gives 1200x900.
		int width = Math.round(this.scale * p.width);
		int height = Math.round(this.scale * p.height);

		p = manager.slideSize;

		int realWidth = p.width;
		int realHeight = p.height;
		// slideRect takes the slide size rather than the bitmap size, because onDraw draws the
		// picture in slide coordinates.
		this.slideRect.set(0, 0, realWidth, realHeight);
		this.setMeasuredDimension(width, height);
		this.pixelRatio = manager.scale;
		this.scaleFactor = this.scale / this.pixelRatio;
	}

	public void setBeforePicture(ShowSlidePicture picture)
	{
		// Re-setting the same picture does nothing. A different one first releases the old one,
		// unless the renderer still holds it.
		if (this.beforePicture != picture)
		{
			if (this.beforePicture != null)
			{
				this.releaseBeforePicture();
			}

			this.beforePicture = picture;
		}
	}

	public void setBeforeSlidesPicture(ShowSlidePicture picture)
	{
		if (this.beforeSlidesPicture != picture)
		{
			if (this.beforeSlidesPicture != null)
			{
				this.releaseBeforeSlidesPicture();
			}

			this.beforeSlidesPicture = picture;
		}
	}

	public void setEditingText(boolean editingText)
	{
		if (editingText == false)
		{
			// Turning editing off copies the current transition frame into textBitmap.
			this.textBitmap = this.bitmap;
		}
		this.editingText = editingText;
	}

	public void setScale(float scale)
	{
		// Negative values are clamped to 0. Setting the current value again skips the relayout.
		scale = Math.max(0.0f, scale);

		if (scale != this.scale)
		{
			this.scale = scale;
			// The relayout runs onMeasure again, which recomputes the size and scaleFactor from
			// the new scale.
			this.requestLayout();
			
			if (((ShowActivity)this.getContext()).getModeController().isTextEditing())
			{
				RootView shapeRootView = ((ShowActivity)this.getContext()).getModeController().getSelectableRootView();
				if (shapeRootView != null)
				{
					// While text is being edited, the editor's root view follows the new zoom and
					// its text is laid out again.
					shapeRootView.setZoomFactor(scale);
					((ShowActivity)this.getContext()).getModeController().getTextEditor().layoutText();
				}
			}
		}

	}
}
