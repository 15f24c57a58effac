/*
 * Vertical popup container that places content in a height-limited scroll view between up and down
 * scroll arrows. The constructor adds only the scroll view; the arrows are inserted by
 * setScrollView, which the scroll view calls on its first draw. Drawables, size and maximum height
 * set here are read later by the scroll view and the arrows.
 */
package com.fenvidor.android.common.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.util.DeviceUtils;

import java.util.ArrayList;

public class ContentWrapper extends LinearLayout
{
	Context context;
	Integer height;
	/**
	 * Index 0 is the up arrow and index 1 the down arrow; ContentScrollView depends on this order.
	 */
	ArrayList<ImageView> arrows = new ArrayList<>();
	ContentScrollView scrollView;
	/**
	 * ArrowView compares this view's height with the scroll view's to decide whether the down
	 * arrow can still scroll.
	 */
	View contentView;
	Integer width;

	private Drawable upDrawable = getResources().getDrawable(R.drawable.up);

	private Drawable downDrawable = getResources().getDrawable(R.drawable.down);

	public ContentWrapper(Context context)
	{
		super(context);
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
		// Weight 1 lets the scroll view take the space left over between the two arrows.
		LayoutParams params0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		int padding = DeviceUtils.dipToPx(context, 2);
		this.scrollView = new ContentScrollView(this, context);
		this.scrollView.setPadding(padding, 0, padding, 0);
		this.scrollView.setLayoutParams(params0);
		// PopupResources.resources must be assigned before any ContentWrapper is constructed,
		// because the height cap is read here.
		this.scrollView.maxHeight = (int) PopupResources.resources.getDimension(R.dimen.kpopup_max_height);
		this.addView(this.scrollView, params0);
	}

	private boolean addArrow(Context context, Boolean up, Drawable drawable)
	{
		ArrowView arrow = new ArrowView(this, context, up, drawable);
		// Only arrows with a direction get a touch listener.
		if (up != null)
		{
			arrow.setOnTouchListener(new ArrowTouchListener(this, up));
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.arrows.add(arrow);
		this.addView(arrow, params);
		return true;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setContentView(View contentView)
	{
		this.scrollView.removeAllViews();
		this.scrollView.addView(contentView);
		this.contentView = contentView;
	}

	public void setMaxHeight(int maxHeight)
	{
		this.scrollView.maxHeight = maxHeight;
	}

	public void setScrollButtonDrawable(Drawable upDrawable, Drawable downDrawable)
	{
		// New drawables take effect only when setScrollView next rebuilds the arrows.
		this.upDrawable = upDrawable;
		this.downDrawable = downDrawable;
	}

	public void setScrollView()
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.scrollView.getLayoutParams();
		// Clearing the list and every child first keeps repeated calls from duplicating arrows;
		// the scroll view is re-added between them with its existing layout params.
		this.arrows.clear();
		this.removeAllViews();
		this.addArrow(this.context, true, this.upDrawable);
		this.addView(this.scrollView, params);
		this.addArrow(this.context, false, this.downDrawable);
	}

	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
