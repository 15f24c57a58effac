/*
 * Static lookups of popup colors, text settings and dictionary dimensions from one shared
 * Resources object.
 */
package com.fenvidor.android.common.widget.popup;

import android.content.res.Resources;

import kr.co.lordedor.hancomviewer.viewer.R;

public final class PopupResources
{

	/**
	 * Must be assigned before any getter or ContentWrapper constructor runs, since each of them
	 * reads it directly.
	 */
	public static Resources resources;

	public static int[] getColors()
	{
		// Order is border color, background color, then arrow color.
		return new int[] { resources.getInteger(R.integer.kpopup_border_color), resources.getInteger(R.integer.kpopup_background_color), resources.getInteger(R.integer.kpopup_arrow_color) };
	}

	public static int getTextSize()
	{
		return resources.getInteger(R.integer.item_text_size);
	}

	public static int getEnableTextColor()
	{
		return resources.getInteger(R.integer.enable_text_color);
	}

	public static float getDictionaryWidth()
	{
		return resources.getDimension(R.dimen.dictionary_width);
	}

	public static float getDictionaryHeight()
	{
		return resources.getDimension(R.dimen.dictionary_height);
	}

}
