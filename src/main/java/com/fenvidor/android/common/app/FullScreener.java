/*
 * Keeps an auto-hide timer for a full-screen mode tied to one Activity. scheduleHide posts a
 * HideRunnable on a Handler bound to the Activity's main looper after delayMillis (3000 ms),
 * replacing any pending post. The runnable calls hideNow(true) only while hideOnTimeout is still
 * true. cancelHide, setHideScheduled(false) and setUiLocked(true) remove the pending post, and
 * isEdgeTouch classifies a touch against top and bottom bands of the screen. Only the two-argument
 * constructor sets activity and handler, so an instance built with the no-argument form cannot
 * schedule hides or test touches.
 */
package com.fenvidor.android.common.app;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;

import com.tf.base.DebugLog;

public final class FullScreener {

    public final class HideRunnable implements Runnable {

        final FullScreener fullScreener;

        public HideRunnable(FullScreener fullScreener) {
            this.fullScreener = fullScreener;
        }

        @Override
        public final void run() {
            // Checked when the post fires, not when it was scheduled, so clearing hideOnTimeout
            // afterwards still suppresses a pending hide.
            if (fullScreener.hideOnTimeout) {
                fullScreener.hideNow(true);
            }
        }
    }

    private static int lastVisibility;
    private static Display display;
    private static boolean defaultEnabled = true;
    /**
     * Shared by all instances and refilled from the default display on every isEdgeTouch call.
     */
    private static Point screenSize = new Point();

    @SuppressWarnings("deprecation")
    private static boolean isActionBarOverlay(Activity activity) {
        // Either the window's layout flag bit or the theme's windowActionBarOverlay attribute
        // counts as overlay. The TypedArray is recycled after reading, as Android requires for
        // obtained styled attributes.
        if ((activity.getWindow().getAttributes().flags & 0x8000000) != 0) {
            return true;
        }
        TypedArray typedArray = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowActionBarOverlay });
        boolean overlay = typedArray.getBoolean(0, false);
        typedArray.recycle();
        return overlay;
    }

    protected Activity activity;
    protected boolean autoHideEnabled = false;
    public ModeChangeListener listener;
    public boolean hideOnTimeout = true;
    private boolean pendingHide = false;
    protected Handler handler;
    private int delayMillis = 3000;
    private Drawable drawable = null;
    private Runnable hideRunnable = new HideRunnable(this);
    private Runnable postRunnable = null;
    public boolean keepOnStartup = false;
    /**
     * A value of -1 means not yet computed; isEdgeTouch fills it in pixels once and keeps it.
     */
    private int edgeThreshold = -1;
    private Rect visibleRect = new Rect();
    private int[] locationBuffer = new int[2];
    public boolean visible = false;

    public FullScreener() {
    }

    public FullScreener(Activity activity, ModeChangeListener listener) {
        this.activity = activity;
        this.listener = listener;
        handler = new Handler(activity.getMainLooper());
    }

    private void applyFullScreen(boolean fullScreen) {
    }

    private boolean canAutoHide() {
        // Because isTablet and isFullScreenActivity both return false, this equals
        // autoHideEnabled.
        return autoHideEnabled
                && !isTablet(activity)
                && !isFullScreenActivity(activity);
    }

    public final void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }

    public final boolean isEdgeTouch(MotionEvent motionEvent) {
        if (screenSize == null) {
            return true;
        } else {
            // edge band of 50dp at the top and bottom of the screen
            if (edgeThreshold < 0) {
                // Converts 50dp to pixels: at densityDpi 320 this is 50 * 2 = 100 px, and the
                // value stays cached even if density later changes.
                edgeThreshold = (int) (50 * (activity.getResources().getDisplayMetrics().densityDpi / 160F));
            }
            activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
            float f = motionEvent.getRawY();
            // True means the touch lies between the bands. With a 1920 px tall screen and a 100 px
            // threshold, y=500 gives true, while y=50 or y=1850 gives false.
            return f > (float) edgeThreshold
                && f < (float) (screenSize.y - edgeThreshold);
        }
    }

    public final boolean isFullScreen() {
        return false;
    }

    public final boolean isFullScreenActivity(Activity activity) {
        return false;
    }

    public final void hideNow(boolean hide) {}

    public final void onTouch(MotionEvent motionEvent) {}


    public final void refreshFullScreen() {
        // Passes true only when the action bar overlays content and keepOnStartup is set.
        applyFullScreen(isActionBarOverlay(activity) && keepOnStartup);
    }

    public final void scheduleHide() {
        int i = delayMillis;
        // Removing the pending post first means repeated calls restart the 3000 ms countdown
        // instead of queuing several hides.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, i);
    }

    public final void setFullScreen(boolean fullScreen) {
    }

    public final void setHideScheduled(boolean scheduled) {
        if (scheduled) {
            scheduleHide();
        } else {
            handler.removeCallbacks(hideRunnable);
        }
    }

    public final void setVisible(boolean visible) {
    }

    /** While the UI is locked (search, an action mode, a document opening) no hide stays pending. */
    public final void setUiLocked(boolean locked) {
        // Unlocking does not reschedule, so a hide must be requested again through scheduleHide or
        // setHideScheduled(true).
        if (locked) {
            cancelHide();
        }
    }

    public final boolean toggle2() {
        if (DebugLog.isDebugEnabled()) {
            Log.d("FullScreener",
                    "toggle() : currently full ? " + isFullScreen());
        }
        // isFullScreen always returns false, so this always requests hideNow(true) and returns
        // true.
        boolean fullScreen = !isFullScreen();
        hideNow(fullScreen);
        return fullScreen;
    }

    public static boolean isTablet(Activity activity) {
        return false;
    }
}
