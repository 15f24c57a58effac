/*
 * Sets a view's layout direction by reflection: the argument picks one of View's direction
 * constants by name, that constant's value is read, and setLayoutDirection is invoked with it.
 */
package com.fenvidor.android.common.util;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class LayoutDirectionUtils {
	public static void setLayoutDirectionCompat(View view, int layoutDirection) {
		Field field = null;
		
		try {
			// Codes 0 to 3 map to LTR, RTL, INHERIT and LOCALE; any other code leaves field null
			// and only logs.
			if (layoutDirection == 0) {
				field = View.class.getDeclaredField("LAYOUT_DIRECTION_LTR");
			} else if (layoutDirection == 1) {
				field = View.class.getDeclaredField("LAYOUT_DIRECTION_RTL");
			} else if (layoutDirection == 2) {
				field = View.class.getDeclaredField("LAYOUT_DIRECTION_INHERIT");
			} else if (layoutDirection == 3) {
				field = View.class.getDeclaredField("LAYOUT_DIRECTION_LOCALE");
			}
			
			if (field != null) {
				field.setAccessible(true);
				Method declaredMethod = View.class.getDeclaredMethod("setLayoutDirection", int.class);
				declaredMethod.invoke(view, field.getInt(null));
			} else {
				Log.d("TFContextMenu", "setScrollContentView - fail to call setLayoutDirection. invalid argumanet : " + layoutDirection);
			}
		} catch (Throwable e) {
			Log.d("TFContextMenu", "setScrollContentView - fail to call setLayoutDirection.");
		}
	}
}
