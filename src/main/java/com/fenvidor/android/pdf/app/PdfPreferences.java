/*
 * Reads and writes the viewer's settings in the app's default shared preferences, each under its
 * own key starting with tfp_. Getters fall back to a built-in default when the key is absent, and
 * setters write with commit, which stores the value synchronously before returning. Only the
 * page-scrolling default depends on anything outside the preferences, namely a system property.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PdfPreferences {
	public static String getPageScrollingMode(Context context) {
		// The system property picks only the default: "perpage" in any case gives "vert", and any
		// other value or an unset property gives "cont". A stored tfp_page_scrolling value always
		// wins over both.
		String policyValue = System.getProperty("com.rensanor.viewmodepolicy", "continuous");
		String defaultMode = "cont";
		if (policyValue.equalsIgnoreCase("perpage")) {
			defaultMode = "vert";
		}
		return PreferenceManager.getDefaultSharedPreferences(context).getString("tfp_page_scrolling", defaultMode);
	}

	public static void setFreehandWidth(Context context, float width) {
		// Widths are written with putFloat and read with getFloat; reading a key with a different
		// type than it was written with makes SharedPreferences throw ClassCastException.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("tfp_freehand_width", width).commit();
	}

	public static int getDrawingColor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("tfp_drawing_color", -16776961);
	}

	public static float getDrawingWidth(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getFloat("tfp_drawing_width", 3.0f);
	}

	public static int getFreehandColor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("tfp_freehand_color", -16776961);
	}

	public static void setDrawingWidth(Context context, float width) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("tfp_drawing_width", width).commit();
	}

	public static void setDrawingColor(Context context, int color) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("tfp_drawing_color", color).commit();
	}

	public static void setTextBoxBorderWidth(Context context, float width) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("tfp_text_box_border_width", width).commit();
	}

	public static void setTextBoxTextColor(Context context, int color) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("tfp_text_box_text_color", color).commit();
	}

	public static void setTextBoxFillColor(Context context, int color) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("tfp_text_box_fill_color", color).commit();
	}

	public static void setStickyNoteColor(Context context, int color) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("tfp_sticky_note_color", color).commit();
	}

	public static boolean isShowComments(Context context) {
		// Comments are shown when the key has never been written.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("tfp_show_comments", true);
	}

	public static void setFreehandColor(Context context, int color) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("tfp_freehand_color", color).commit();
	}

	/**
	 * Any string is stored unchecked and is returned as-is by getPageScrollingMode, replacing the
	 * property-based default.
	 */
	public static void setPageScrolling(Context context, String scrollingMode) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("tfp_page_scrolling", scrollingMode).commit();
	}

	public static void setShowComments(Context context, boolean show) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("tfp_show_comments", show).commit();
	}

	public static float getFreehandWidth(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getFloat("tfp_freehand_width", 2.0f);
	}

	public static int getTextBoxTextColor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("tfp_text_box_text_color", -65536);
	}

	public static int getTextBoxFillColor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("tfp_text_box_fill_color", -1);
	}

	public static float getTextBoxBorderWidth(Context context) {
		// The text box border width defaults to 5.0, wider than the drawing (3.0) and freehand
		// (2.0) defaults.
		return PreferenceManager.getDefaultSharedPreferences(context).getFloat("tfp_text_box_border_width", 5.0f);
	}
}
