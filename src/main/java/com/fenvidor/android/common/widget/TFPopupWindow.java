/*
 * Wraps a PopupWindow whose content is a ContentWrapper and whose background is a
 * PopupBorderDrawable built from PopupResources colors. Callers place their view in the wrapper
 * with setContentView and then show the popup at a location. init, run by both constructors,
 * creates everything. The context must be an Activity, because it is cast and later checked for
 * finishing.
 */
package com.fenvidor.android.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.widget.popup.ContentWrapper;
import com.fenvidor.android.common.widget.popup.PopupResources;

public class TFPopupWindow {
	protected Activity activity;
	protected Drawable backgroundDrawable;
	protected ContentWrapper contentWrapper;
	/**
	 * Created in init with no Looper argument, so it posts to the thread that built the popup.
	 */
	protected Handler handler;
	protected PopupWindow popupWindow;

	public TFPopupWindow(Context context) {
		init(context, null);
	}

	public TFPopupWindow(Context context, AttributeSet attrs) {
		init(context, attrs);
	}

	/**
	 * Posts the dismiss so it runs on the handler's thread after the current message, and skips it
	 * once the Activity is finishing.
	 */
	public final void dismissSafely() {
		this.handler.post(new Runnable() {
			@Override
			public final void run() {
				if (!TFPopupWindow.this.activity.isFinishing())
					TFPopupWindow.this.popupWindow.dismiss();
			}
		});
	}
	
	public final void setTranslucentAnimation(int ignored) {
		// The int argument is not read; the animation is always the platform's translucent style.
		this.popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
	}
	
	public final void setBackgroundDrawable(Drawable drawable) {
		// Replaces the PopupBorderDrawable that init installed.
		this.popupWindow.setBackgroundDrawable(drawable);
	}
	
	public final LinearLayout getContentWrapper() {
		return this.contentWrapper;
	}

	public final void setWrapContentHeight(int ignored) {
		// -2 is WRAP_CONTENT; the argument is not read.
		this.popupWindow.setHeight(-2);
	}

	public final void setWrapContentWidth(int ignored) {
		this.popupWindow.setWidth(-2);
	}
	
	public final boolean isShowing() {
		return this.popupWindow.isShowing();
	}
	
	public void setContentSize(int width, int height) {
		this.contentWrapper.setSize(width, height);
	}
	
	public void init(Context context, AttributeSet attrs) {
		this.activity = ((Activity)context);
		this.handler = new Handler();
		this.popupWindow = new PopupWindow(context, attrs);
		this.popupWindow.setFocusable(true);
		// Reads the static PopupResources.resources, so it must be set before the first popup is
		// built.
		this.backgroundDrawable = new PopupBorderDrawable(this, PopupResources.resources.getInteger(R.integer.kpopup_border_color),
				PopupResources.resources.getInteger(R.integer.kpopup_background_color),
				PopupResources.resources.getInteger(R.integer.kpopup_arrow_color));
		this.contentWrapper = new ContentWrapper(context);
		// Top padding of 9 dip, converted to pixels for this device.
		this.contentWrapper.setPadding(0, DeviceUtils.dipToPx(this.activity, 9), 0, 0);
		this.popupWindow.setBackgroundDrawable(this.backgroundDrawable);
		this.popupWindow.setContentView(this.contentWrapper);
		this.popupWindow.setWindowLayoutMode(-2, -2);
	}

	public void setScrollButtonDrawables(Drawable leftDrawable, Drawable rightDrawable) {
		this.contentWrapper.setScrollButtonDrawable(leftDrawable, rightDrawable);
	}
	
	public void setContentView(View view) {
		this.contentWrapper.setContentView(view);
	}
	
	public void showAtLocation(View view, int gravity, int x, int y) {
		this.popupWindow.showAtLocation(view, gravity, x, y);
	}
}
