/*
 * Static helpers that read the context menu's sizes from dimension resources, in pixels for the
 * current display: padding, arrow half width and height, maximum width and fade edge length. Every
 * getter goes through getDimensionPixels, so even the ones returning float yield whole numbers.
 */
package com.fenvidor.android.common.widget.contextmenu;

import android.content.Context;
import android.content.res.Resources;

import kr.co.lordedor.hancomviewer.viewer.R;

public final class ContextMenuDimens
{
	public static float getHorizontalPadding(Context context)
	{
		return getDimensionPixels(context, R.dimen.contextmenu_horizontal_padding);
	}
	
	public static int getDimensionPixels(Context context, int resId)
	{
		Resources resources = context.getResources();
		// getDimension already scales the value to pixels, and the cast then truncates toward
		// zero, so 10.7 becomes 10.
		return (int)resources.getDimension(resId);
	}
	
	public static float getVerticalPadding(Context context)
	{
		return getDimensionPixels(context, R.dimen.contextmenu_vertical_padding);
	}
	
	public static float getItemVerticalPadding(Context context)
	{
		return getDimensionPixels(context, R.dimen.item_vertical_padding);
	}
	
	public static float getArrowHalfWidth(Context context) 
	{
		return getDimensionPixels(context, R.dimen.contextmenu_arrow_half_width_pixel); 
	}
	
	public static float getArrowHeight(Context context) 
	{ 
		return getDimensionPixels(context, R.dimen.contextmenu_arrow_height_pixel); 
	}
	public static float getMaximumWidth(Context context)
	{
		return getDimensionPixels(context, R.dimen.tfcontextmenu_maximum_width);
	}
	public static float getFadeEdgeLength(Context context)
	{
		return getDimensionPixels(context, R.dimen.tfcontextmenu_fade_edge_length);
	}
}
