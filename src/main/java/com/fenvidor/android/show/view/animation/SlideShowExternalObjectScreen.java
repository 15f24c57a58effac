/*
 * Frame layout that holds video views, their play buttons and loading bars, each looked up by a
 * long id in its own map, and keeps a shared zoom factor. When its size changes it recomputes the
 * zoom through SlideShowUtils and rescales each video view whose play button is a child. It then
 * sets both views' margins from the scaled position plus the computed offset and posts a relayout.
 * The video views read the zoom factor back through getZoomFactor(), and the listeners in this
 * package toggle the same buttons and bars.
 */
package com.fenvidor.android.show.view.animation;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fenvidor.android.show.DebugLog;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.animation.SlideShowUtils;

import java.util.HashMap;

public class SlideShowExternalObjectScreen extends FrameLayout {

	/**
	 * Video views keyed by video id.
	 */
	public HashMap<Long,SlideShowExternalObjectScreen$SlideShowVideoView>		videoViews		= new HashMap<Long,SlideShowExternalObjectScreen$SlideShowVideoView>();
	public HashMap<Long,SlideShowExternalObjectScreen$SlideShowVideoButton>	playButtons		= new HashMap<Long,SlideShowExternalObjectScreen$SlideShowVideoButton>();
	/**
	 * Read by each video view when it rescales; stays 1 until the first size change sets it.
	 */
	public float										zoomFactor		= 1.0f;
	public HashMap<Long,ProgressBar>					loadingBars		= new HashMap<Long,ProgressBar>();

	public SlideShowExternalObjectScreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SlideShowExternalObjectScreen(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SlideShowExternalObjectScreen(Context context)
	{
		super(context);
	}

	/**
	 * Removes all child views and hides the video views.
	 */
	public final void clearVideoViews()
	{
		super.removeAllViews();
		
		for ( Long objectEtId : videoViews.keySet() ) {
			SlideShowExternalObjectScreen$SlideShowVideoView videoView = videoViews.get(objectEtId);
			videoView.setVisibility(View.GONE);
		}
		
		// Only videoViews is emptied; playButtons and loadingBars keep their entries.
		videoViews.clear();
	}

	/**
	 * Updates the zoom factor and re-positions the video views and their play buttons.
	 */
	@Override
	public void onSizeChanged (int w, int h, int oldw, int oldh)
	{
		DebugLog.printDebug(" onSizeChanged in SlideShowExternalObjectScreen !!! ") ;
		
		super.onSizeChanged(w, h, oldw, oldh);
		
		// The context must be a ShowActivity, or this cast throws ClassCastException.
		final ShowActivity activity = (ShowActivity) getContext() ;
		
		final int configOrientation = activity.getResources().getConfiguration().orientation ;

		float scale = SlideShowUtils.computeScale(activity, SlideShowExternalObjectScreen.this) ;
		setZoomFactor(scale) ;

		DebugLog.printDebug(" call updateBounds() ") ;
		
		// see the childs
		for ( int i = 0 ; i < getChildCount() ; i++ ) {
			
			View child = getChildAt(i) ;
			
			// Only children that are play buttons drive the update; each needs a matching entry in
			// videoViews, otherwise videoView is null and the next call throws.
			if ( child instanceof SlideShowExternalObjectScreen$SlideShowVideoButton ) {
				
				SlideShowExternalObjectScreen$SlideShowVideoButton videoButton = (SlideShowExternalObjectScreen$SlideShowVideoButton) child ;
				
				SlideShowExternalObjectScreen$SlideShowVideoView videoView = videoViews.get(videoButton.videoId) ;
				videoView.applyScaledBounds() ;
				
				Point offset = computeOffset() ;
				// Centres the button on the video: e.g. measuredX 100, offset.x 20, video width
				// 300 and button width 60 give 100 + 20 + 150 - 30 = 240.
				int buttonLayoutMarginLeft = Math.round(videoView.measuredX + offset.x + ((float)videoView.widthOf(videoView) / 2) - (videoButton.buttonWidth / 2.0f)) ; 
				int buttonLayoutMarginTop = Math.round(videoView.measuredY + offset.y + ((float)videoView.heightOf(videoView) / 2) - (videoButton.buttonHeight / 2.0f)) ;
				LayoutParams buttonLayout = (LayoutParams) videoButton.getLayoutParams() ;
				buttonLayout.setMargins(buttonLayoutMarginLeft, buttonLayoutMarginTop, 0, 0) ;
				
				int videoLayoutMarginLeft = Math.round(videoView.measuredX + offset.x) ; 
				int videoLayoutMarginTop = Math.round(videoView.measuredY + offset.y) ;
				LayoutParams videoLayout = (LayoutParams) videoView.getLayoutParams() ;
				videoLayout.setMargins(videoLayoutMarginLeft, videoLayoutMarginTop, 0, 0) ;
			}
			
			
		}
		
		// Margins changed during this size change are applied by a layout request posted to run
		// later on the UI thread.
		activity.postOnUiThread(new Runnable() {
			@Override
			public void run() {
				SlideShowExternalObjectScreen.this.requestLayout() ;
			}}) ;
		
	}

	// Shows the loading bar and hides the play button, or the reverse.
	public void setLoadingVisibility(long shapeId, boolean enable)
	{
		// An id missing from either map is skipped for that map, so a video with no button or no
		// bar gets only the part that exists.
		SlideShowExternalObjectScreen$SlideShowVideoButton btn = playButtons.get(shapeId);
		if (btn != null)
		{
			btn.setVisibility(enable ? View.GONE : View.VISIBLE);
		}
		ProgressBar pro = loadingBars.get(shapeId);
		if (pro != null)
		{
			pro.setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}
	
	// Shows or hides the play button of the given video.
	public void setPlayButtonVisibility(long shapeId, boolean enable)
	{
		SlideShowExternalObjectScreen$SlideShowVideoButton btn = playButtons.get(shapeId);
		if (btn != null)
		{
			btn.setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}

	public static float getZoomFactor(SlideShowExternalObjectScreen screen)
	{
		return screen.zoomFactor;
	}
	
	public void setZoomFactor(float szFactor)
	{
		zoomFactor = szFactor ;
	}

	/**
	 * Delegates to SlideShowUtils with the current zoom factor; the context must be a
	 * ShowActivity.
	 */
	public Point computeOffset()
	{
		ShowActivity activity = (ShowActivity) getContext() ;
	    return SlideShowUtils.computeOffset(activity, zoomFactor, this) ;
	}
}
