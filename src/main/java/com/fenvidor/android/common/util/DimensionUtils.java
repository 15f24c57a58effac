/*
 * Converts dp to pixels using ScreenConfig.averageDpi over 160: at 320 dpi, 10 dp becomes 20.0.
 */
package com.fenvidor.android.common.util;

import com.fenvidor.android.common.app.ScreenConfig;

public final class DimensionUtils
{
    public static float dipToPx(final float n) {
        return ScreenConfig.averageDpi / 160.0f * n;
    }
}
