package com.fenvidor.android.common.system;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

/**
 * This class is utility class for getting information on android device display.
 */
public final class DisplayUtils {
    /**
     * Returns the screen's dpi(Dot Per Inch). Without a hardware profile the display density is
     * used; otherwise the dpi is derived from the profile's display width (display height when
     * not in rotation 0).
     */
    public static float getDpi(Display display) {
        float screenDpi = 0;

        // The fallback flag is always set to true in HardwareProfile, so only the density branch
        // runs.
        if (HardwareProfile.isFallback()) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // 160 dpi is Android's baseline density, so a density of 2.0 gives 320 dpi.
            screenDpi = 160f * metrics.density;
        } else {
            int hardwareWidth =
                isPortrait(display) ? HardwareProfile.getDisplayWidth()
                    : HardwareProfile.getDisplayHeight();
            // Scales so the profile width maps to 1440 pixels. For example, a width of 2556 gives
            // a factor of 1.775, so a display 1440 pixels wide reports about 811 dpi.
            float factor = ((float) hardwareWidth / 1440f);
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            screenDpi = metrics.widthPixels / factor;
        }

        return screenDpi;
    }

    public static boolean isPortrait(Display display) {
        // Only ROTATION_0 counts as portrait; rotations 90, 180 and 270 all return false.
        return (display.getOrientation() == Surface.ROTATION_0);
    }

}
