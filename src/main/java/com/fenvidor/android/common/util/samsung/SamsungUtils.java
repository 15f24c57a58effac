/*
 * Static helpers for device-specific features, most of which reach hidden platform or vendor
 * methods by reflection and fall back to a default value when the call fails. Window-mode
 * detection stores its result in the shared static mWindowState. That value is set by the layout
 * listener that checkWindowState installs and is read by isMultiWindow, isNormalWindow,
 * isPenWindow and isAllowMultiWindow, so those return false until checkWindowState has run and a
 * layout pass has completed. setHoverIcon records the view whose hover icon MessageCallback later
 * resets. editAction hands the current document to the editor package, or falls back to its store
 * page or a toast.
 */
package com.fenvidor.android.common.util.samsung;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.util.ConnectionPromptUtils;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.CommonMarker;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class SamsungUtils {

    public interface SPenHoverFlingListener {
        void onFling(float dx, float dy);

        boolean isMoreScroll(float dx, float dy);
    }

    public interface SPenHoverFlingEndedListener {
        void onFlingEnded();
    }

    /**
     * Inner (non-static) callback for mMessageHandler: on message 1 (MESSAGE_RETURN_DEFAULT_ICON)
     * it clears the hover icon of the view most recently passed to setHoverIcon. Returning false
     * leaves the message unhandled, so Handler.handleMessage also runs.
     */
    public class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1 && mView != null) {
                setHoverIcon(mView, null);
                Log.d(TAG, "HoverIconType : none : message");
            }
            return false;
        }
    }

    private static final boolean DEBUG = true;
    private static final String EDITOR_ACTION = "android.intent.action.EDIT";
    public static final String EDITOR_PACKAGE_NAME = "com.lordedor.office.editor";
    private static final String HARDWARE_KEYBOARD_MODE = "hardware_keyboard_mode";
    private static final int ICON_BOTTOM = 244;
    private static final int ICON_LEFT = 245;
    private static final int ICON_NONE = 241;
    private static final int ICON_RIGHT = 243;
    private static final int ICON_TOP = 242;
    private static final int KEYBOARD_BT = 2;
    private static final int MESSAGE_RETURN_DEFAULT_ICON = 1;
    public static final String MYFILES_EXTRA_ABSOLUTEPATH = "AbsolutePath";
    public static final String MYFILES_EXTRA_FROM_MYFILES = "from-myfiles";
    private static final String SAMSUNG_APPS_OFFICE_UPDATER_URI = "samsungapps://ProductDetail/";
    private static final String SANGSUNG_APPS_PACKAGE_NAME = "com.sec.android.app.samsungapps";
    private static final String TAG = "SamsungUtils";
    private static final String VIEWER_PACKAGE_NAME = "com.lordedor.office.viewer";
    private static final int WINDOW_MULTI = 3;
    private static final int WINDOW_NORMAL = 1;
    private static final int WINDOW_NOT_INIT = 0;
    private static final int WINDOW_PEN = 2;
    private static long mHoverStartStamp;
    private static int mPrevHoverIconType;
    private static Rect mTempBounds = new Rect();
    private static View mView;
    /**
     * Window mode: 0 until measured, then 1 (normal), 2 (pen) or 3 (multi), matching the WINDOW_
     * constants.
     */
    private static int mWindowState;
    public static int SAMSUNG_KEYCODE_CLIPBOARD;
    /**
     * Created on the main looper, so MessageCallback always runs on the UI thread.
     */
    private Handler mMessageHandler = new Handler(Looper.getMainLooper(), new MessageCallback());

    static {
        // Reads KeyEvent.KEYCODE_CLIPBOARD reflectively; when the field is absent or unreadable,
        // SAMSUNG_KEYCODE_CLIPBOARD keeps its default of 0.
        try {
            Field field = KeyEvent.class.getDeclaredField("KEYCODE_CLIPBOARD");
            SAMSUNG_KEYCODE_CLIPBOARD = field.getInt(field);
        } catch (Exception e) {
        }
    }

    public static void checkWindowState(final Activity activity, final View view) {
        // Resetting to 0 makes the listener below measure again. Each call adds another listener,
        // but only the first layout after a reset computes a value.
        mWindowState = 0;
        view.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (SamsungUtils.mWindowState == 0) {
                        int width = view.getRootView().getMeasuredWidth();
                        int height = view.getRootView().getMeasuredHeight();
                        // A 25dp status bar is assumed rather than measured.
                        int statusBarHeight = DeviceUtils.dipToPx(activity, 25);
                        float[] size = DeviceUtils.getDisplaySize(activity);
                        int displayWidth = (int) size[0];
                        int displayHeight = (int) size[1];
                        boolean isPortrait = activity.getResources().getConfiguration().orientation == 1;
                        SamsungUtils.mWindowState = 1;
                        // Example with a 1080x1920 display and a 75px status bar: a 1080x1845 root
                        // gives 2. A portrait root of height 900 gives 3, because 1920 > 975. In
                        // landscape, 3 is chosen when the width is below displayWidth minus
                        // displayWidth/8 (integer division), for example a width under 1680 on a
                        // 1920-wide display. All other cases stay 1.
                        if (displayWidth == width && displayHeight == statusBarHeight + height) {
                            SamsungUtils.mWindowState = 2;
                        } else if (isPortrait) {
                            if (displayHeight > statusBarHeight + height) {
                                SamsungUtils.mWindowState = 3;
                            }
                        } else if (displayWidth > (displayWidth / 8) + width) {
                            SamsungUtils.mWindowState = 3;
                        }
                        Log.d("PH", "WindowState : " + SamsungUtils.mWindowState);
                    }
                }
            });
    }

    public static void editAction(Activity activity) {
        if (isInstalledApplication(activity, EDITOR_PACKAGE_NAME)) {
            Intent intent = new Intent();
            // The copied action is replaced by EDITOR_ACTION two lines later, so the editor always
            // receives the edit action with the current intent's data.
            intent.setAction(activity.getIntent().getAction());
            intent.setData(activity.getIntent().getData());
            intent.setPackage(EDITOR_PACKAGE_NAME);
            intent.setAction(EDITOR_ACTION);
            activity.startActivity(intent);
            // Finishes this activity so the editor takes over the document.
            activity.finish();
        } else if (isInstalledApplication(activity, SANGSUNG_APPS_PACKAGE_NAME)) {
            // Without the editor but with the store app, a network prompt is shown first, and its
            // callback opens the editor's store page.
            ConnectionPromptUtils.showWlanPrompt(activity, () -> launchEditorApp(activity));
        } else {
            activity.runOnUiThread(() -> showNotInstalledToast(activity));
        }
    }

    /**
     * Decides whether the on-screen keyboard is expected. It returns false when the on-screen
     * setting is off and an accessory keyboard state is reported. It returns true when the device
     * has no hardware keys (keyboard == 1) or the hard keyboard is hidden (hardKeyboardHidden ==
     * 2). Otherwise it returns true only if the setting is on and the accessory state is non-zero.
     */
    public static boolean evaluateInputViewShown(Context context) {
        boolean shown = true;
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        Configuration config = context.getResources().getConfiguration();
        boolean onScreenKeyboardSetting = getOnScreenKeyboardSettingValue(context);
        if (!onScreenKeyboardSetting && secInputMethodManager_isAccessoryKeyboardState(imm) != 0) {
            return false;
        }
        if (config.keyboard == 1 || config.hardKeyboardHidden == 2) {
            return true;
        }
        if (!getOnScreenKeyboardSettingValue(context) || secInputMethodManager_isAccessoryKeyboardState(imm) == 0) {
            shown = false;
        }
        return shown;
    }

    /**
     * Calls a static getClipData(Context) on a vendor class by reflection. Any failure, including
     * a missing class, yields null.
     */
    public static ClipData getClipData(Context context) {
        ClipData retval = null;
        try {
            retval = (ClipData) Class.forName("com.fenvidor.android.custom.hancomoffice.SamsungClipboard").getDeclaredMethod("getClipData", new Class[]{Context.class}).invoke(null, new Object[]{context});
        } catch (Throwable e) {
            if (e.getMessage() != null) {
                Log.d("S-DeviceUtils", e.getMessage());
            }
        }
        return retval;
    }

    private static boolean getOnScreenKeyboardSettingValue(Context context) {
        // A missing setting defaults to 1, so it reads as "on".
        return Settings.Secure.getInt(context.getContentResolver(), HARDWARE_KEYBOARD_MODE, 1) == 1;
    }

    private static int getPointerIndex(MotionEvent ev) {
        // Extracts the pointer index from the action, e.g. 0x0105 masked with 0xff00 and shifted
        // by 8 gives index 1.
        return (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> 8;
    }

    /**
     * Fills rect with the view's bounds in screen coordinates, allocating a new Rect when null is
     * passed. The returned object is the one that was filled.
     */
    public static Rect getVisibleBounds(View view, Rect rect) {
        if (rect == null) {
            rect = new Rect();
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect;
    }

    public static void handleSPenHoverScrollEvent(Activity activity, View view, MotionEvent event, SPenHoverFlingListener flingListener) {
        // Reuses the shared static mTempBounds, so the bounds are only valid until the next call
        // from any caller.
        getVisibleBounds(view, mTempBounds);
        handleSPenHoverScrollEvent(activity, view, event, flingListener, mTempBounds);
    }

    public static boolean isAllowMultiWindow(Activity activity, View decoreView) {
        boolean result = isMultiWindow();
        // Multi-window use is refused when the root view is at least two-thirds of the display
        // height, e.g. 1280px or more on a 1920px-high display.
        if (result && (((float) decoreView.getRootView().getMeasuredHeight()) >= ((DeviceUtils.getDisplaySize(activity)[1] / 3.0f) * 2.0f))) {
            return false;
        }
        return result;
    }

    public static boolean isChinaTargetDevice() {
        try {
            // Reads the hidden SystemProperties.get("ro.csc.sales_code"); only the listed sales
            // codes return true.
            String val = (String) Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[]{String.class}).invoke(null, new Object[]{"ro.csc.sales_code"});
            if ("CHZ".equals(val) || "CHN".equals(val) || "CHM".equals(val) || "CHU".equals(val) || "CTC".equals(val) || "CHC".equals(val)) {
                return true;
            }
            if ("LHS".equals(val)) {
                return true;
            }
            return false;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            return false;
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            return false;
        } catch (IllegalArgumentException e4) {
            e4.printStackTrace();
            return false;
        } catch (InvocationTargetException e5) {
            e5.printStackTrace();
            return false;
        }
        return false;
    }

    public static boolean isInstalledApplication(Activity activity, String packagename) {
        try {
            // Any installed package resolves here; NameNotFoundException means it is absent.
            activity.getPackageManager().getPackageInfo(packagename, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isKnoxMode(Context context) {
        // Divides the UID by 100000, the per-user UID range, to get the user id. Ids of 100 or
        // above always return true. Below that, true needs a non-null context whose package name
        // starts with "sec_container_".
        if (android.os.Process.myUid() / 100000 < 100) {
            return context != null && context.getPackageName().startsWith("sec_container_");
        } else {
            return true;
        }
    }

    public static boolean isMultiWindow() {
        return mWindowState == 3;
    }

    public static boolean isNormalWindow() {
        return mWindowState == 1;
    }

    public static boolean isPenWindow() {
        return mWindowState == 2;
    }

    public static boolean isWifiOnly(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // Calls the hidden isNetworkSupported with type 0 (TYPE_MOBILE) and reports "Wi-Fi
            // only" when mobile data is unsupported. Reflection failures return false.
            return !((Boolean) connectivityManager.getClass().getDeclaredMethod("isNetworkSupported", new Class[]{Integer.TYPE}).invoke(connectivityManager, new Object[]{Integer.valueOf(0)})).booleanValue();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
            return false;
        } catch (IllegalArgumentException e3) {
            e3.printStackTrace();
            return false;
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
            return false;
        }
    }

    private static void launchEditorApp(Activity act) {
        launchSamsungApps(act, EDITOR_PACKAGE_NAME);
    }

    private static void showNotInstalledToast(Activity act) {
        Toast.makeText(act, R.string.msg_not_installed_samsungApps, 1).show();
    }

    @SuppressLint("WrongConstant")
    public static void launchSamsungApps(Activity act, String packageName) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(SAMSUNG_APPS_OFFICE_UPDATER_URI + packageName));
        intent.addFlags(335544352);
        act.startActivity(intent);
    }

    /**
     * Any value other than the four direction icons, including ICON_NONE, logs as "none".
     */
    private static void printLog(int whichIcon) {
        String hoverString = "none";
        switch (whichIcon) {
            case ICON_LEFT /*245*/:
                hoverString = "left";
                break;
            case ICON_RIGHT /*243*/:
                hoverString = "right";
                break;
            case ICON_TOP /*242*/:
                hoverString = "top";
                break;
            case ICON_BOTTOM /*244*/:
                hoverString = "bottom";
                break;
        }
        Log.d(TAG, "HoverIconType : " + hoverString);
    }

    public static int secInputMethodManager_isAccessoryKeyboardState(InputMethodManager imm) {
        int retVal = 0;
        try {
            // Calls the hidden isAccessoryKeyboardState on the input method manager. Any throwable
            // returns 0, which callers treat as no accessory keyboard.
            return ((Integer) imm.getClass().getDeclaredMethod("isAccessoryKeyboardState", new Class[0]).invoke(imm, new Object[0])).intValue();
        } catch (Throwable ex) {
            Log.d("S-DeviceUtils", ex.getMessage());
            return retVal;
        }
    }

    public static boolean secInputMethodManager_isBlueToothKeyboard(InputMethodManager imm) {
        try {
            // State 2 matches KEYBOARD_BT.
            if (secInputMethodManager_isAccessoryKeyboardState(imm) == 2) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.d("DeviceUtils", e.getMessage());
            return false;
        }
    }

    public static void setHoverIcon(View view, Drawable drawable) {
        // Stored before the reflective call so MessageCallback can reset this view's icon even if
        // the call below fails.
        mView = view;
        try {
            Class<?> pointerClass = Class.forName("android.view.PointerIcon");
            if (drawable != null) {
                // A non-null drawable is installed through setHoveringSpenIcon(int, Drawable) with
                // 0. Null uses the (int, int) overload with 1 and -1 instead.
                pointerClass.getDeclaredMethod("setHoveringSpenIcon", new Class[]{Integer.TYPE, Drawable.class}).invoke(null, new Object[]{Integer.valueOf(0), drawable});
                return;
            }
            pointerClass.getDeclaredMethod("setHoveringSpenIcon", new Class[]{Integer.TYPE, Integer.TYPE}).invoke(null, new Object[]{Integer.valueOf(1), Integer.valueOf(-1)});
        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when keyCode matches SAMSUNG_KEYCODE_CLIPBOARD and the reflective
     * showClipboard call succeeds. Other keys return false without any reflection.
     */
    public static boolean showClipboardIfClipboardKey(Context context, int keyCode, CommonMarker marker) {
        if (keyCode != SAMSUNG_KEYCODE_CLIPBOARD) {
            return false;
        }
        try {
            Class.forName("com.fenvidor.android.custom.hancomoffice.SamsungClipboard").getDeclaredMethod("showClipboard", new Class[]{Context.class, CommonMarker.class}).invoke(null, new Object[]{context, marker});
            return true;
        } catch (Throwable e) {
            Log.d("S-DeviceUtils", e.getMessage());
            return false;
        }
    }

    /**
     * Overload chain: usingGestureDetector defaults to false, flingvelocitySpeed to 2.5, and the
     * fling-ended listener to null.
     */
    public static void handleSPenHoverScrollEvent(Activity activity, View view, MotionEvent event, SPenHoverFlingListener listener, Rect rect) {
        handleSPenHoverScrollEvent(activity, view, event, listener, rect, false);
    }

    public static void handleSPenHoverScrollEvent(Activity activity, View view, MotionEvent event, SPenHoverFlingListener listener, Rect rect, boolean usingGestureDetector) {
        handleSPenHoverScrollEvent(activity, view, event, listener, rect, usingGestureDetector, 2.5f);
    }

    public static void handleSPenHoverScrollEvent(Activity activity, View view, MotionEvent event, SPenHoverFlingListener listener, Rect rect, boolean usingGestureDetector, float flingvelocitySpeed) {
        handleSPenHoverScrollEvent(activity, view, event, listener, null, rect, usingGestureDetector, flingvelocitySpeed);
    }

    public static void handleSPenHoverScrollEvent(Activity activity, View view, MotionEvent event, SPenHoverFlingListener listener, SPenHoverFlingEndedListener flingEndedListener, Rect rect, boolean usingGestureDetector, float flingvelocitySpeed) {
    }
}
