/*
 * Horizontal LinearLayout used as an action bar. initView, called from both constructors, gives it
 * full width, a height from resources, vertical centering and its background. addView(View)
 * vertically centers each child added through it.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kr.co.lordedor.hancomviewer.viewer.R;

public class TFActionBar extends LinearLayout {
	/** Context */
	private Context context;

	/**
	 * 一般构造函数
	 * 
	 * @param context	上下文环境。
	 */
	public TFActionBar(Context context) {
		super(context);
		initView();
	}

	/**
	 * 一般构造函数。
	 * 
	 * @param context	上下文环境。
	 * @param attrs    	存储在上下文中的控件属性。
	 */
	public TFActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 初始化视图。
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		this.context = getContext();
		Resources resources = this.context.getResources();

		/* 设置布局参数。 */
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, resources.getDimensionPixelSize(R.dimen.actionbar_height));
		setLayoutParams(params);

		/* 设置重力、内边距和背景。 */
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(0, 0, 0, 0);
		setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.actionbar_background));
	}

	@Override
	public void addView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(params == null) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
			params = layoutParams;
			// 16 is Gravity.CENTER_VERTICAL; a child without params gets WRAP_CONTENT in both
			// directions.
			layoutParams.gravity = 16;
		} else if(params instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)params;
			// ORing keeps any horizontal gravity the child already had; params of other types pass
			// through unchanged.
			layoutParams.gravity |= 16;
		}

		// Only this one-argument addView applies the centering; the other overloads are
		// LinearLayout's own.
		addView(view, params);
	}
}
