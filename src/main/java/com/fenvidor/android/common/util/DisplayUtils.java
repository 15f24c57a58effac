/*
 * Returns the Activity's default display from its window manager, or null for a null Activity.
 */
package com.fenvidor.android.common.util;

import android.app.Activity;
import android.view.Display;

public final class DisplayUtils
{
    public static Display getDisplay(final Activity activity) {
        Display defaultDisplay = null;
        if (activity != null) {
            defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        }
        return defaultDisplay;
    }
}
