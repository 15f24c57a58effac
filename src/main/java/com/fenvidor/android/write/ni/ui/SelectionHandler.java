/*
 * Draws the text-selection handles over a WriteView and reports their size and whether each end is
 * on screen. The constructor loads the theme's left and right handle drawables and takes the
 * handle size from them. draw() then picks dual or single mode from a flag read once from the
 * activity. Both modes ask mNi for a selection end in screen coordinates through the shared
 * mNativeBounds, draw a vertical bar at that end and hang a handle image below it. In single mode,
 * updateSelectionState decides which end gets the handle.
 */
package com.fenvidor.android.write.ni.ui;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tf.ni.Bounds;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteEventHandler;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.util.WriteUtils;
import com.fenvidor.android.write.ni.view.WriteView;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

public class SelectionHandler
{
	/**
	 * Scratch bounds reused by every drawing and visibility call; each call refills it through
	 * modelToScreen before reading it, so no value carries over between calls.
	 */
	protected Bounds mNativeBounds; 
	protected AbstractWriteActivity mWriteActivity;
	protected WriteDocument mWriteDocument;
	protected WriteInterface mNi;
	protected WriteView mWriteView;
	protected Paint mSelectionBoundLineP;
	protected Drawable mLeftImg;
	protected Drawable mRightImg;
	/**
	 * Overlap in pixels between the handle image and the selection bar, 12.5 density-independent
	 * pixels; at density 2.0 it is 25.
	 */
	protected float mBlankAreaSize;
	
	protected int mWidth;
	protected int mHeight;
	
	private boolean mIsUseSingleHandler;
	
	/**
	 * Which end the single handle follows; null until updateSelectionState is first called, and
	 * after that only ON_LEFT or ON_RIGHT.
	 */
	private WriteEventHandler.SelectionState	mLastSelectionState;
	
	public SelectionHandler(AbstractWriteActivity writeActivity, WriteView writeView)
	{
		mWriteActivity = writeActivity;
		mWriteDocument = writeActivity;
		mWriteView = writeView;
		mNi = writeView.getWriteInterface();
		
		mNativeBounds = new Bounds();
		
		// Must run before the size reads below, since mWidth and mHeight come from mLeftImg.
		initSelectionHandlerImage();
		
		Resources resource = mWriteActivity.getResources();

		mBlankAreaSize = (float) (12.5f * resource.getDisplayMetrics().density);
	
		mWidth = mLeftImg.getIntrinsicWidth();
		mHeight = mLeftImg.getIntrinsicHeight();
		
		mSelectionBoundLineP = new Paint();
		mSelectionBoundLineP.setColor(resource.getColor(R.color.write_selection_bar));
		mSelectionBoundLineP.setStrokeWidth(3);
		
		// Read once, so a later change in the activity's setting does not switch modes for this
		// instance.
		mIsUseSingleHandler = mWriteActivity.isUseSingleHandler();
	}
	
	private void drawDualHandler(Canvas canvas)
	{
		int selectionType = mNi.getSelectionType(mWriteDocument.getDocId());
		// Nothing is drawn unless the selection type is 6 and hasSelection is true.
		if(selectionType == 6 && mNi.hasSelection(mWriteDocument.getDocId()) )
		{
			Bounds sb = mNativeBounds;
			// false asks for the end of the selection, which gets the right handle image; the call
			// with true below asks for the start.
			if(mNi.modelToScreen(mWriteDocument.getDocId(), false, sb))
			{
				int left = (int)sb.getLeft();
				int top = (int)sb.getTop();
				int bottom = (int)sb.getBottom();
				canvas.drawLine(left, top, left, (int)bottom, mSelectionBoundLineP);
				
				canvas.save();
				// Shifting left by mBlankAreaSize makes the image overlap the bar; with left 200
				// and a 25px blank area, the image starts at x 175 just under the bar's bottom.
				canvas.translate(left - mBlankAreaSize, bottom);
				mRightImg.draw(canvas); 
				canvas.restore();
			}
			
			sb = mNativeBounds;
			if(mNi.modelToScreen(mWriteDocument.getDocId(), true, sb))
			{
				int left = (int)sb.getLeft();
				int top = (int)sb.getTop();
				int bottom = (int)sb.getBottom();
				canvas.drawLine(left, top, left, (int)bottom, mSelectionBoundLineP);

				canvas.save();
				// Places the left image so its right edge reaches mBlankAreaSize past the bar;
				// with left 200, width 66 and blank area 25, it spans x 159 to 225.
				canvas.translate(left - mWidth + mBlankAreaSize, bottom);
				mLeftImg.draw(canvas);
				canvas.restore();
				
			}
		}
	}
	
	private void drawSingleHandler(Canvas canvas)
	{
		int selectionType = mNi.getSelectionType(mWriteDocument.getDocId());
		if(selectionType == 6 && mNi.hasSelection(mWriteDocument.getDocId()) )
		{
			// The handle follows the end of the selection until updateSelectionState records
			// ON_LEFT; only then is the start handle drawn.
			if (mLastSelectionState == null || mLastSelectionState == WriteEventHandler.SelectionState.ON_RIGHT) 
			{
				Bounds sb = mNativeBounds;
				if(mNi.modelToScreen(mWriteDocument.getDocId(), false, sb))
				{
					int left = (int)sb.getLeft();
					int top = (int)sb.getTop();
					int bottom = (int)sb.getBottom();
					canvas.drawLine(left, top, left, (int)bottom, mSelectionBoundLineP);
					
					canvas.save();
					canvas.translate(left - mBlankAreaSize, bottom);
					mRightImg.draw(canvas); 
					canvas.restore();
				}
			}else
			{
				Bounds sb = mNativeBounds;
				if(mNi.modelToScreen(mWriteDocument.getDocId(), true, sb))
				{
					int left = (int)sb.getLeft();
					int top = (int)sb.getTop();
					int bottom = (int)sb.getBottom();					
					canvas.drawLine(left, top, left, (int)bottom, mSelectionBoundLineP);

					canvas.save();
					canvas.translate(left - mWidth + mBlankAreaSize, bottom);
					mLeftImg.draw(canvas);
					canvas.restore();
				}
			}
		}
	}
	
	public void draw(Canvas canvas)
	{
		if (mIsUseSingleHandler) {
			drawSingleHandler(canvas);
		} else {
			drawDualHandler(canvas);
		}
	}
	
	/**
	 * Handle height minus one and a half blank areas, truncated; height 66 with a 25px blank area
	 * gives 66 - 37 = 29.
	 */
	public int getHeight()
	{
		return mHeight - (int)((mBlankAreaSize)*1.5);
	}
	
	public WriteEventHandler.SelectionState getLastSelectionState() 
	{
		return mLastSelectionState;
	}

	/**
	 * The cast applies to mBlankAreaSize before doubling, so at density 1 the 12.5 blank area
	 * becomes 12 and width 66 gives 66 - 24 = 42.
	 */
	public int getWidth()
	{
		return mWidth - (int)mBlankAreaSize * 2;
	}
	
	public void initSelectionHandlerImage()
	{
		// Index 0 of the result is the theme's left handle and index 1 the right one, matching the
		// order of this array.
		int[] selectHandleAttrs = { android.R.attr.textSelectHandleLeft, android.R.attr.textSelectHandleRight };
		TypedArray selectHandlerArray = mWriteActivity.getTheme().obtainStyledAttributes( selectHandleAttrs );
		
		mLeftImg = selectHandlerArray.getDrawable( 0 );
		// Bounds at the origin with intrinsic size, so the draw methods position the image only
		// through canvas.translate.
		mLeftImg.setBounds( 0, 0, mLeftImg.getIntrinsicWidth(), mLeftImg.getIntrinsicHeight() );

		mRightImg = selectHandlerArray.getDrawable( 1 );
		// The right drawable is fetched before recycle, since the TypedArray must not be read
		// after it is recycled.
		selectHandlerArray.recycle();
		mRightImg.setBounds( 0, 0, mRightImg.getIntrinsicWidth(), mRightImg.getIntrinsicHeight() );		
	}
	
	/**
	 * Returns false if the end cannot be mapped to screen coordinates, or if, once offset by the
	 * visible rectangle's left and top, it does not intersect that rectangle; isStart true tests
	 * the start, false the end.
	 */
	public boolean isVisible(boolean isStart)
	{	
		Bounds tb = mNativeBounds;
		if(!mNi.modelToScreen(mWriteDocument.getDocId(), isStart, tb))
		{
			return false;
		}
		
		Rect visibleRect = WriteUtils.getVisibleBounds(mWriteView); 
		tb.moveBy(visibleRect.left, visibleRect.top);
		
		if(!visibleRect.intersects(tb.left, tb.top, tb.right, tb.bottom))			
		{
			return false;
		}
		 
		return true;
	}
	
	public boolean isVisibleLeft()
	{
		return isVisible(true);
	}
	
	public boolean isVisibleRight()
	{
		return isVisible(false);
	}
	
	public void updateSelectionState(WriteEventHandler.SelectionState state) 
	{
		// Any other state, null included, falls back to ON_RIGHT, so the single handle returns to
		// the selection end.
		if ((state == WriteEventHandler.SelectionState.ON_LEFT) || (state == WriteEventHandler.SelectionState.ON_RIGHT)) 
		{
			mLastSelectionState = state;
		} else {
			mLastSelectionState = WriteEventHandler.SelectionState.ON_RIGHT;
		}
	}
}
