/*
 * Computes the pixel height of a context menu and reports whether the tablet layout applies, which
 * here means the large-screen check.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.content.res.Resources;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.util.DeviceUtils;

public final class ContextMenuUtil {

	public static int getContextMenuHeight(final Context context) {
		final Resources resources = context.getResources();
		// The height is the sum of five dimension resources, each rounded to whole pixels on its
		// own. For example, margin 8 + icon 32 + text 14 + bottom margin 4 + arrow 10 gives 68.
		int contextMenuHeight = resources.getDimensionPixelSize(R.dimen.tficoncontextmenu_icon_vertical_margin);
		contextMenuHeight += resources.getDimensionPixelSize(R.dimen.tficoncontextmenu_icon_size);
		contextMenuHeight += resources.getDimensionPixelSize(R.dimen.tficoncontextmenu_text_height);
		contextMenuHeight += resources.getDimensionPixelSize(R.dimen.tficoncontextmenu_text_bottom_margin);
		contextMenuHeight += resources.getDimensionPixelSize(R.dimen.contextmenu_arrow_height_pixel);

		return contextMenuHeight;
	}

	public static boolean isTabletLayout(final Context context) {
		return DeviceUtils.isLargeScreen(context) ? true : false;

	}
}
