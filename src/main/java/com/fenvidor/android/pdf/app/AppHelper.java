/*
 * Static helpers shared by the PDF viewer screens: converting units and classifying screen size,
 * handling strings and file names, showing alerts and toasts, and checking characters against an
 * emoticon table for EmojiInputFilter. The methods are independent except that isSmallScreen
 * builds on getScreenType, getStringWithReplacement on replaceSubstring, and showAlertFromResource
 * on showAlert. The static dialog field keeps the dialog last opened by showZoomDialog.
 */
package com.fenvidor.android.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.fenvidor.android.pdf.lib.R;

import java.io.File;
import java.util.Locale;

public final class AppHelper {
    /**
     * Holds the dialog most recently created by showZoomDialog; each call replaces it.
     */
    public static PdfPasswordDialog dialog;

    /**
     * Uses the window's display metrics, so the user's text-size setting is applied; the context
     * must be an Activity or the cast throws.
     */
    public static int spToPx(Context context, int sp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return Math.round(TypedValue.applyDimension(2, (float) sp, displayMetrics));
    }

    public static int getScreenType(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        // screen diagonal in inches
        double diagonal = Math.sqrt((double) (heightPixels * heightPixels) + widthPixels * widthPixels) / (density * 160.0f);
        // Diagonals above 6.5 in. give 3 below 7.5 in. and 4 otherwise; smaller screens give 2
        // only at density exactly 2.0, else 1. Example: 1080x1920 at density 3.0 gives
        // sqrt(4852800)/480 ≈ 4.59, so 1.
        if (diagonal > 6.5d) {
            if (diagonal < 7.5d) {
                return 3;
            }
            return 4;
        }
        if (displayMetrics.density == 2.0f) {
            return 2;
        }
        return 1;
    }

    public static String getAppVersion(Context context) {
        try {
            // Returns the manifest versionName, or "?" if the package can't be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "?";
        }
    }

    public static String sanitizeFileName(String str) {
        // Replaces each of : \ / * ? | < > with an underscore, e.g. "a/b:c.pdf" becomes
        // "a_b_c.pdf".
        return str.replaceAll("[:\\\\/*?|<>]", "_");
    }

    public static String getStringWithReplacement(Context context, int resId, String target, String replacement) {
        return replaceSubstring(context.getResources().getString(resId), target, replacement);
    }

    public static String replaceSubstring(String text, String target, String replacement) {
        if (text != null) {
            int length = target.length();
            StringBuffer stringBuffer = new StringBuffer();
            int start = 0;
            // Copies the text before each match and then the replacement, resuming after the match
            // so inserted text is never rescanned; e.g. "Page %1 of %1" with "%1" and "5" gives
            // "Page 5 of 5". Null text gives "".
            while (true) {
                int indexOf = text.indexOf(target, start);
                if (indexOf == -1) {
                    stringBuffer.append(text.substring(start));
                    return stringBuffer.toString();
                }
                stringBuffer.append(text.substring(start, indexOf));
                stringBuffer.append(replacement);
                start = indexOf + length;
            }
        }
        return "";
    }

    public static void showAlertFromResource(Context context, int resId, boolean finishOnCancel, boolean noTitle) {
        showAlert(context, context.getResources().getString(resId), finishOnCancel, noTitle);
    }

    public static void showAlert(final Context context, String message, boolean finishOnCancel, boolean noTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!noTitle) {
            builder.setTitle(R.string.app_name);
        }
        builder.setMessage(message);
        builder.setPositiveButton(R.string.tfp_misc_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // Cancelling rather than dismissing routes OK through the cancel listener, so with
                // finishOnCancel both OK and back finish the Activity.
                dialogInterface.cancel();
            }
        });
        if (finishOnCancel) {
            // The context must be an Activity here, or the cast in onCancel throws.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialogInterface) {
                    ((Activity) context).finish();
                }
            });
        }
        builder.show();
    }

    public static void showZoomDialog(RenderView renderView) {
        dialog = new PdfPasswordDialog(renderView.getContext(), renderView);
        dialog.show();
    }

    public static boolean isRtlLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Java's Locale reports Hebrew as the legacy code "iw", which is why that code is checked.
        return language.equals("ar") || language.equals("fa") || language.equals("iw") || language.equals("ur");
    }

    public static boolean isEmoticonCodePoint(int codePoint) {
        int[] table = IntTable.intTable;
        for (int value : table) {
            if (value == codePoint) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns {directory, base name, extension}; e.g. "/sdcard/docs/a.pdf" gives {"/sdcard/docs",
     * "a", "pdf"}, and a path with no separator gives an empty directory.
     */
    public static String[] splitFileName(String path) {
        String empty = "";
        String[] parts = {empty, empty, empty};
        int separatorIndex = path.lastIndexOf(File.separatorChar);
        if (separatorIndex != -1) {
            parts[0] = path.substring(0, separatorIndex);
        } else {
            parts[0] = empty;
        }
        // 46 is '.'; the dot must sit after the name's first character, so "/x/.bashrc" keeps
        // ".bashrc" whole with no extension, and a dot in a directory name such as "/a.b/c" is
        // ignored.
        int dotIndex = path.lastIndexOf(46);
        if (dotIndex > separatorIndex + 1) {
            parts[1] = path.substring(separatorIndex + 1, dotIndex);
            parts[2] = path.substring(dotIndex + 1);
        } else {
            parts[1] = path.substring(separatorIndex + 1);
            parts[2] = empty;
        }
        return parts;
    }

    public static boolean isSmallScreen(Context context) {
        int screenType = getScreenType(context);
        // True for types 1 and 2, that is, diagonals of 6.5 in. or less.
        return screenType == 1 || screenType == 2;
    }

    public static void showWaitToast(Context context) {
        // Short toast centred on screen (gravity 17 is CENTER).
        Toast makeText = Toast.makeText(context, R.string.tfp_wait_page_load, 0);
        makeText.setGravity(17, 0, 0);
        makeText.show();
    }
}
