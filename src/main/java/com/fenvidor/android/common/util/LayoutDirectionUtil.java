package com.fenvidor.android.common.util;

import android.content.Context;
import android.view.View;

/**
 * Reads the layout direction of the configuration's locale.
 */
public final class LayoutDirectionUtil {
    public static boolean isRtl(Context context) {
        return context != null
            && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
