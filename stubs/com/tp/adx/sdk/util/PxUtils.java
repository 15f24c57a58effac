// Stand-in for the TradPlus ADX SDK (com.tp.adx): density-independent pixels to pixels, rounded.
package com.tp.adx.sdk.util;

import android.content.Context;

public final class PxUtils {
    private PxUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
