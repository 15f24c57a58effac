package com.fenvidor.android.common.system;

import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Physical properties of a display, read from its metrics.
 */
public final class DisplayInfo {
    private DisplayInfo() {
    }

    /**
     * The physical density: the mean of the horizontal and vertical dots per inch.
     */
    public static float getDpi(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return (metrics.xdpi + metrics.ydpi) / 2F;
    }

    public static boolean isPortrait(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels >= metrics.widthPixels;
    }
}
