/*
 * Returns the theme's text highlight color, resolved once from the platform TextAppearance style
 * and kept in a static cache for every later call.
 */
package com.fenvidor.android.common.util;

import android.content.Context;
import android.content.res.TypedArray;

public final class HighlightColorUtils {
	private static Integer cachedHighlightColor = null;

	public static int getHighlightColor(final Context context) {
		if (HighlightColorUtils.cachedHighlightColor == null) {
			// This default stays cached if the context is null or the style has no highlight
			// entry, and later calls never retry.
			HighlightColorUtils.cachedHighlightColor = -4465153;

			if (context != null) {
				final TypedArray a = context.obtainStyledAttributes(android.R.style.TextAppearance,
						new int[] { android.R.attr.textColorHighlight });

				if (a != null) {
					if (a.getIndexCount() > 0) {
						HighlightColorUtils.cachedHighlightColor = a.getColor(0, HighlightColorUtils.cachedHighlightColor);
					}
					a.recycle();
				}
			}
		}

		return HighlightColorUtils.cachedHighlightColor.intValue();
	}
}
