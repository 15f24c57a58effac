/*
 * Static sizing and colour helpers for the popup. They read dimension resources as pixel values
 * and report screen size with the longer side first. They also choose popup width and height by
 * screen class and expose tab name colours, two indicator drawables, a grey filter for disabled
 * items and a fixed colour palette.
 */
package com.fenvidor.android.spopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.DisplayMetrics;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.util.DeviceUtils;

 public final class SpopupStyle {
  /**
   * Multiplying by light grey dims every colour channel, which gives a greyed look to anything
   * drawn with this filter.
   */
  public static final ColorFilter disabledFilter = new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
  
  /**
   * getDimension returns pixels as a float, and the cast truncates rather than rounds, so 12.75
   * becomes 12.
   */
  private static int getDimensionPixelSize(Context context, int resId) {
    return (int) context.getResources().getDimension(resId);
  }
  
  /**
   * Returns {longer side, shorter side} in pixels whatever the orientation, so 1080x1920 and
   * 1920x1080 both give {1920, 1080}. Returns null when the context is not an Activity.
   */
  public static float[] getScreenSize(Context context) {
    if( context instanceof Activity ) {
      Activity activity = (Activity)context;
      DisplayMetrics metrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int height = metrics.heightPixels;
      int width = metrics.widthPixels;
      float h, w;
      if( height > width ) {
        w = width;
        h = height;
      } else {
        w = height;
        h = width;
      }
      
      return new float[] {h , w};
    } else {
      return null;
    }
  }
  
  public static int[] getIndicatorDrawables() {
    return new int[]{R.drawable.indicator1, R.drawable.indicator2};
  }
  
  public static float getTabNameMinHeight(Context context) {
    return (float) getDimensionPixelSize(context, R.dimen.spopup_tab_name_container_minimum_height);
  }
  
  public static float getSelectedTabNameTextSize(Context context) {
    return (float) getDimensionPixelSize(context,  R.dimen.spopup_selected_tab_name_text_size);
  }
  
  public static float getIndicatorPadding(Context context) {
    return (float) getDimensionPixelSize(context,  R.dimen.spopup_indicator_padding);
  }
  
  public static float getActionBarHeight(Context context) {
    return (float) getDimensionPixelSize(context,  R.dimen.spopup_actionbar_height);
  }
  
  /**
   * On normal screens the popup is as wide as the shorter screen side, which needs an Activity
   * context so that the screen array exists. Other screens get a fixed 462dp.
   */
  public static float getPopupWidth(Context context) {
    float[] screen = getScreenSize(context);
    if(DeviceUtils.isNormalScreen(context)) {
      return screen[1];
    }
    return DeviceUtils.dipToPxFloat(context, 462.0F);
  }
  
  /**
   * On normal screens the height is the shorter side minus 25dp minus twice 40dp. For example,
   * 1080 pixels at density 3 gives 1080 - 75 - 240 = 765. Other screens get a fixed 460dp.
   */
  public static float getPopupHeight(Context context) {
    float[] screen = getScreenSize(context);
    if(DeviceUtils.isNormalScreen(context)) {
      float height = screen[1]; 
      height -= DeviceUtils.dipToPxFloat(context, 25.0F);
      height -= DeviceUtils.dipToPx(context, 40) * 2;
      
      return height;
    }
    return DeviceUtils.dipToPxFloat(context, 460.0F);
  }
  
  public static float getTabViewTopPadding(Context context) {
    return getDimensionPixelSize(context, R.dimen.spopup_tab_view_top_padding);
  }
  
  public static float getTabViewTopPaddingNoTab(Context context) {
    return getDimensionPixelSize(context, R.dimen.spopup_tab_view_top_padding_notab);
  }
  
  public static float getTabNameContainerHeight(Context context) {
    return (float) getDimensionPixelSize(context, R.dimen.spopup_tab_name_container_height);
  }
  
  public static float getTabButtonHeight(Context context) {
    return (float) getDimensionPixelSize(context, R.dimen.spopup_tab_button_height);
  }
  
  public static int getSelectedTabNameColor(Context context) {
    return context.getResources().getColor(R.color.s_tab_name_selected);
  }
  
  public static int getUnselectedTabNameColor(Context context) {
    return context.getResources().getColor(R.color.s_tab_name_unselected);
  }
  
	public static int getTabViewButtonPadding(Context context) {
		return getDimensionPixelSize(context, R.dimen.spopup_tab_view_button_padding);
	}
	
	/**
	 * The first entry is 0, which is fully transparent in ARGB, followed by white and four base
	 * hues. After that, each group of five runs from lightest to darkest: greys ending in black,
	 * then blues, reds, ambers and greens, for 31 entries in all.
	 */
	public static final int[] colorPalette = {
	      0,
	      Color.rgb(255, 255, 255),
	      Color.rgb(49, 95, 151),
	      Color.rgb(199, 82, 82),
	      Color.rgb(233, 174, 43),
	      Color.rgb(105, 155, 55),
	      
	      Color.rgb(229, 229, 229),
	      Color.rgb(204, 204, 204),
	      Color.rgb(153, 153, 153),
	      Color.rgb(102, 102, 102),
	      Color.rgb(0, 0, 0),
	      
	      Color.rgb(229, 238, 248),
	      Color.rgb(160, 188, 224),
	      Color.rgb(67, 123, 193),
	      Color.rgb(34, 66, 105),
	      Color.rgb(14, 28, 44),
	      
	      Color.rgb(249, 236, 236),
	      Color.rgb(232, 184, 184),
	      Color.rgb(210, 114, 114),
	      Color.rgb(148, 48, 48),
	      Color.rgb(62, 20, 20),
	      
	      Color.rgb(253, 247, 232),
	      Color.rgb(246, 222, 169),
	      Color.rgb(237, 190, 84),
	      Color.rgb(175, 126, 18),
	      Color.rgb(75, 54, 7),
	      
	      Color.rgb(239, 247, 231),
	      Color.rgb(195, 224, 164),
	      Color.rgb(135, 192, 76),
	      Color.rgb(73, 108, 38),
	      Color.rgb(31, 46, 16),
  };
}
