/*
 * Static helpers for the Android display, device identity, wake locks and date formatting. The
 * size helpers read DisplayMetrics from an Activity's default display and return null or -1 for
 * other Contexts. getScreenInsets, by contrast, casts to Activity unconditionally. formatDateTime
 * keeps its date and time formats in unsynchronized static fields and rebuilds them only when the
 * locale language changes.
 */
package com.fenvidor.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.tf.base.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.Date;

public final class DeviceUtils
{
    /**
     * Language the cached formats were built for, compared on each formatDateTime call.
     */
    private static String localeLanguage;
    private static DateFormat dateFormat;
    private static DateFormat timeFormat;

    /**
     * Scales by density without rounding: at density 2.0, 25 dp gives 50.0.
     */
    public static float dipToPxFloat(final Context context, final float n) {
        return context.getResources().getDisplayMetrics().density * n;
    }

    /**
     * Returns {width, height} in pixels, or null when the Context is not an Activity.
     */
    public static float[] getDisplaySize(final Context context) {
        if (context instanceof Activity) {
            final Activity activity = (Activity)context;
            final DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            return new float[] { outMetrics.widthPixels, outMetrics.heightPixels };
        }
        return null;
    }
    
    /**
     * Adds 0.5 before truncating so a positive result rounds: 3 dp at density 1.5 is 4.5, plus 0.5
     * is 5.0, which gives 5.
     */
    public static int dipToPx(final Context context, final int n) {
        return (int)(n * context.getResources().getDisplayMetrics().density + 0.5);
    }
    
    /**
     * Reads build.prop through a shell cat. Returns 1 once a single line both starts with
     * ro.build.characteristics and contains tablet. Otherwise it returns 2, including when the
     * output ends or exec or reading throws IOException.
     */
    public static int getDeviceType() {
        try {
            final Process process = Runtime.getRuntime().exec("cat /system/build.prop");
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()), 1024);
            try {
                String line;
                do {
                    line = bufferedReader.readLine();
                    if (line == null) {
                        return 2;
                    }
                } while (!line.startsWith("ro.build.characteristics") || !line.contains("tablet"));
                return 1;
            }
            finally {
                // Runs on both return paths, ending the process before the reader is closed.
                process.destroy();
                bufferedReader.close();
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return 2;
    }
    
    public static String getDeviceName(final Context context) {
        String s;
        // Prefers the device_name system setting and falls back to Build.MODEL when it is unset.
        if ((s = Settings.System.getString(context.getContentResolver(), "device_name")) == null) {
            s = Build.MODEL;
        }
        return s;
    }
    
    /**
     * Divides the pixel diagonal by density × 160 to get inches, then maps it to increasing codes:
     * 65536 below 4, 1048576 from 4 to 7 inclusive, 16777216 above 7 and under 12, and 268435456
     * from 12 up. A non-Activity Context gives -1. Example: 1080×1920 at density 3.0 is about
     * 2202.9 / 480 ≈ 4.59 inches, which gives 1048576.
     */
    private static int getScreenSizeClass(final Context context) {
        int sizeClass;
        if (context instanceof Activity) {
            final Activity activity = (Activity)context;
            final DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            final float density = activity.getResources().getDisplayMetrics().density;
            final int heightPixels = outMetrics.heightPixels;
            final int widthPixels = outMetrics.widthPixels;
            // screen diagonal in inches
            final double diagonal = Math.sqrt((double)(heightPixels * heightPixels) + widthPixels * widthPixels) / (density * 160.0f);
            if (diagonal > 7.0) {
                sizeClass = diagonal >= 12.0 ? 268435456 : 16777216;
            }
            else {
                sizeClass = diagonal < 4.0 ? 65536 : 1048576;
            }
        }
        else {
            sizeClass = -1;
        }
        return sizeClass;
    }

    public static boolean isLargeScreen(final Context context) {
        // True only for the band above 7 and under 12 inches. Screens of 12 inches and up get a
        // different code, so they are not large here.
        return getScreenSizeClass(context) == 16777216;
    }

    public static boolean isNormalScreen(final Context context) {
        return getScreenSizeClass(context) == 1048576;
    }
    
    public static boolean isNotLargeScreen(final Context context) {
        // Relies on the codes rising with size. -1, the small code and the normal code all pass,
        // so a non-Activity Context counts as not large.
        return getScreenSizeClass(context) <= 1048576;
    }
    
    public static Rect measureView(final View view) {
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED with size 0, so the view reports
        // its preferred size.
        view.measure(0, 0);
        return new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
    
    public static void releaseWakeLock(final PowerManager.WakeLock wakeLock) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("com.fenvidor.android", "release wakelock");
        }
        // Releases only a held lock.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
    
    public static void acquireWakeLock(final PowerManager.WakeLock wakeLock) {
        if (DebugLog.isDebugEnabled()) {
            Log.i("com.fenvidor.android", "acquire wakelock");
        }
        // Acquires only when not held, so repeated calls leave a single hold for one release to
        // undo.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }
    
    public static PowerManager.WakeLock createWakeLock(final Context context) {
        // 6 is PowerManager.SCREEN_DIM_WAKE_LOCK, which keeps the CPU running and the screen at
        // least dimmed.
        return ((PowerManager)context.getSystemService("power")).newWakeLock(6, "Document open");
    }


    public static String formatDateTime(Context context, Date date)
    {
        // Any missing cached value forces a rebuild. Otherwise only a language change does, for
        // example "en" becoming "ko".
        final boolean isNull = dateFormat == null || timeFormat == null || localeLanguage == null;
        boolean init = isNull;
        if (!isNull) {
            final String language = context.getResources().getConfiguration().locale.getLanguage();
            if (!localeLanguage.equals(language)) {
                init = true;
            }
        }
        if (init) {
            dateFormat = android.text.format.DateFormat.getDateFormat(context);
            timeFormat = android.text.format.DateFormat.getTimeFormat(context);
            localeLanguage = context.getResources().getConfiguration().locale.getLanguage();
        }
        // The date and time parts are joined with a single space.
        return dateFormat.format(date) + " " + timeFormat.format(date);
    }

    /**
     * Returns {width, height, bottom inset, top inset}. The size comes from getRealSize where that
     * method exists, and from getMetrics otherwise.
     */
    public static int[] getScreenInsets(final Context context) {
        final Rect outRect = new Rect();
        final Activity activity = (Activity)context;
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        final Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        try {
            final Point point = new Point();
            // Looked up by name at run time rather than linked, so older platforms still run this
            // method.
            Display.class.getMethod("getRealSize", Point.class).invoke(defaultDisplay, point);
            widthPixels = point.x;
            heightPixels = point.y;
        }
        catch (Exception ex) {
            // getRealSize is not available; keep the size from the display metrics
        }
        final int top = outRect.top;
        final int bottom = outRect.bottom;
        // The bottom inset is the full height minus the visible frame's bottom, or 0 when they are
        // equal. Height 1920 with a frame bottom of 1794 gives 126.
        return new int[] { widthPixels, heightPixels, bottom != heightPixels ? heightPixels - bottom : 0, top };
    }
    
    public static int getStatusBarHeight(final Context context) {
        // 25 dp is only the default. Any Activity replaces it with the visible frame's top, even
        // when that top is 0, and the result is truncated to int.
        float n = dipToPxFloat(context, 25.0f);
        if (context != null && context instanceof Activity) {
            final Activity activity = (Activity)context;
            final Rect outRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            n = outRect.top;
        }
        return (int)n;
    }
}
