/*
 * Holds process-wide DPI figures and a large-screen flag as public static fields, which start at
 * 160 after the static block calls GraphicsToolkit.checkInstalled. updateDisplayMetrics recomputes
 * them from an Activity: displayDpi from DisplayInfo, and metricsDpi from DisplayMetrics, either
 * directly or scaled by the HardwareProfile resolution. It then sets averageDpi to their mean and
 * isLargeScreen from the display width, and logs every declared field. Readers see whatever the
 * last update stored.
 */
package com.fenvidor.android.common.app;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.tf.base.DebugLog;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.base.measure.TimeChecker;
import com.fenvidor.android.common.system.DisplayInfo;
import com.fenvidor.android.common.system.HardwareProfile;
import com.fenvidor.android.common.util.DisplayUtils;

import java.lang.reflect.Field;

public final class ScreenConfig {
    public static boolean isLargeScreen = true;
    public static float displayDpi;
    public static float metricsDpi;
    public static float averageDpi;
    static {
        GraphicsToolkit.checkInstalled();
        displayDpi = 160F;
        GraphicsToolkit.checkInstalled();
        metricsDpi = 160F;
        GraphicsToolkit.checkInstalled();
        averageDpi = 160F;
    }

    private ScreenConfig() {
    }

    private static void logConfiguration() {
        Log.i("w", "CONFIGURATION:");
        // All four declared fields are static, so get(null) reads them. Any access failure is
        // logged as its exception text instead of stopping the loop.
        for (Field field : ScreenConfig.class.getDeclaredFields()) {
            String id = field.getName();
            Object value;
            try {
                value = field.get(null);
            } catch (Exception exception) {
                value = "(?) " + exception;
            }
            Log.i("w", id + '=' + value);
        }

    }

    public static void updateDisplayMetrics(Activity activity) {
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.log("INIT_OPEN", ScreenConfig.class.getName() + ".update-start");
        }
        // displayDpi, clamped to [1, 914400]
        float dpi = 0F;
        Display display = DisplayUtils.getDisplay(activity);
        if (display != null) {
            dpi = DisplayInfo.getDpi(display);
        }
        // With no display the value stays 0, and the clamp raises it to 1.
        dpi = Math.min(dpi, 914400F);
        dpi = Math.max(1F, dpi);
        displayDpi = dpi;

        // metricsDpi, clamped to [1, 914400]
        dpi = 0F;
        display = DisplayUtils.getDisplay(activity);
        if (display != null) {
            if (HardwareProfile.isFallback()) {
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                // Example: density 2.0 gives 320.
                dpi = metrics.density * 160F;
            } else {
                // The profile height is used in portrait and the profile width otherwise, but
                // heightPixels is always the divided value. Example: portrait with profile height
                // 2880 gives scale 2.0, and heightPixels 2560 then yields 1280.
                float scale = DisplayInfo.isPortrait(display)
                        ? HardwareProfile.getDisplayHeight()
                        : HardwareProfile.getDisplayWidth();
                scale /= 1440F;
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                dpi = (float) metrics.heightPixels / scale;
            }
        }
        dpi = Math.min(dpi, 914400F);
        dpi = Math.max(1F, dpi);
        metricsDpi = dpi;

        // averageDpi
        averageDpi = (displayDpi + metricsDpi) * 0.5F;

        // isLargeScreen
        if (display != null) {
            // This uses the second display lookup; when it is null, isLargeScreen keeps its
            // previous value while averageDpi still changes (to 1 if both clamps hit 1). Example:
            // displayDpi 320 and metricsDpi 480 average to 400, and width 720 gives 720 * 400 /
            // 160 = 1800 > 240, so the screen counts as large.
            float pixel = display.getWidth();
            isLargeScreen = pixel * averageDpi / 160F > 240F;
        }

        // logging
        logConfiguration();

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.log("INIT_OPEN", ScreenConfig.class.getName() + ".update-end");
        }
    }
}
