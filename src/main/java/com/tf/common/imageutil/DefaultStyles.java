/*
 * Reports whether a PictureStyle keeps the default 50-by-50 percent size and default fill, line
 * and flip settings; no other fields are checked.
 */
package com.tf.common.imageutil;

public final class DefaultStyles {

	public static boolean isDefaultStyle(PictureStyle style){
		if(style.heightPercent==50
				&& style.widthPercent==50
				&& style.noFill==false
				&& style.flipHorizontal==false
				&& style.noLine==false
				&& style.fillColor==null)
			return true;
		else 
			return false;
	}

}
