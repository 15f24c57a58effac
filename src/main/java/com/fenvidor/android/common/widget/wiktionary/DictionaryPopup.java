/*
 * Builds the dictionary popup: a PopupWindow whose content is a vertical layout with a tiled
 * caption bar on top and a body frame below, where a WebView sits under a centered progress bar.
 * Large screens take their stroke, fill and body colors from PopupResources, and other screens use
 * black and white. The WebView, progress bar and lookup helper are kept in package fields.
 * WiktionaryLookupTask reads those fields to show the progress bar, call helper.lookup off the UI
 * thread and load the returned HTML into the WebView.
 */
package com.fenvidor.android.common.widget.wiktionary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.widget.actionitem.CaptionItem;
import com.fenvidor.android.common.widget.popup.PopupResources;

public final class DictionaryPopup {
	
	public PopupWindow popup;
	private LinearLayout container;
	Context context;
	IDicContentHelper helper;
	private RoundedPopupBackground background;

	ProgressBar progressBar;
	WebView webView;
	public AsyncTask<String, String, String> dictionaryTask;

	public DictionaryPopup(Context context) {
		this(context, new WiktionaryFetcher());
	}

	private DictionaryPopup(Context context, IDicContentHelper helper) {
		// The context must be set before the background is made, because the
		// RoundedPopupBackground constructor reads popupOwner.context to convert dp sizes.
		this.context = context;

		if (DeviceUtils.isLargeScreen(context)) {
			int[] colors = PopupResources.getColors();

			// colors[0] is the stroke and colors[1] is the fill; the body below reuses colors[1],
			// so the body matches the border fill.
			background = new RoundedPopupBackground(this, this, colors[0], colors[1]);

		} else {
			background = new RoundedPopupBackground(this, this);
		}
		// These locals shadow the fields of the same names and are copied into them only once the
		// whole layout is built.
		WebView webView;
		ProgressBar progressBar;
		popup = new PopupWindow(context);

		// WiktionaryLookupTask checks isFocusable after the lookup and cancels itself if it is
		// false, so the popup must stay focusable for results to be shown.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setWidth((int) PopupResources.getDictionaryWidth());
		popup.setHeight((int) PopupResources.getDictionaryHeight());
		
		popup.setBackgroundDrawable(background);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		int color = Color.WHITE;
		
		if (DeviceUtils.isLargeScreen(context)) {
			color = PopupResources.getColors()[1];
		}
		LinearLayout ll = new LinearLayout(context);
		ll.setPadding(2, 2, 2, 2);
		ll.setLayoutParams(layoutParams);
		ll.setOrientation(LinearLayout.VERTICAL);
		Resources resources = context.getResources();

		CaptionItem caption = new CaptionItem(context);
		
		
		// The caption bitmap repeats only horizontally, so it stretches across any popup width.
		BitmapDrawable topBitmap = new BitmapDrawable(BitmapFactory.decodeResource(resources, R.drawable.bg_popup_captionbar));
		topBitmap.setTileModeX(Shader.TileMode.REPEAT);
		caption.setBackgroundDrawable(topBitmap);
		caption.setText(Html.fromHtml("<b>" + resources.getString(R.string.dictionary) + "</b>"));
		caption.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		caption.setTextColor(PopupResources.resources.getInteger(R.integer.caption_text_color));
		
		caption.setPadding(DeviceUtils.dipToPx(context, 10), 0, 0, 0);
		caption.setCaptionWidth((int) PopupResources.getDictionaryWidth());
		if (DeviceUtils.isLargeScreen(context)) {
			caption.setGravity(Gravity.NO_GRAVITY);
			caption.setPadding(DeviceUtils.dipToPx(context, 10), DeviceUtils.dipToPx(context, 1), 0, 0);
		}

		LinearLayout captionBarTextLayout = new LinearLayout(context);
		captionBarTextLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		captionBarTextLayout.addView(caption);
		// The caption bar is kept at least 5dp shorter than the captionbar_height dimension.
		captionBarTextLayout.setMinimumHeight((int) PopupResources.resources.getDimension(R.dimen.captionbar_height) - DeviceUtils.dipToPx(context, 5));
		captionBarTextLayout.setGravity(Gravity.CENTER);
		
		ll.addView(captionBarTextLayout);

		// In a FrameLayout, later children draw on top, so the progress layout added after the
		// WebView covers it until the task hides the bar.
		FrameLayout bodyArea = new FrameLayout(context);
		bodyArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		bodyArea.setBackgroundColor(color);

		webView = new WebView(context);

		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		
		webView.setBackgroundColor(color);
		bodyArea.addView(webView);
		
		LinearLayout progressLayout = new LinearLayout(this.context);
		progressLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		progressLayout.setGravity(Gravity.CENTER);

		if (DeviceUtils.isLargeScreen(context)) {
			progressBar = new ProgressBar(context);
		} else {
			// On other screens an inverse-style spinner is used, which suits the default white
			// body.
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
		}
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		progressLayout.addView(progressBar);

		bodyArea.addView(progressLayout);

		ll.addView(bodyArea);

		
		// Only at this point do the task-visible fields point at the views; before this they are
		// null.
		this.webView = webView;
	    this.progressBar = progressBar;
	    this.container = ll;
	    popup.setContentView(container);
		this.helper = helper;
	
	}
}
