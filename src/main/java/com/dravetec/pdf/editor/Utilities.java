/*
 * Gathers static helpers for the editor's dialogs, keyboard, screen size and file names. The
 * message and question dialogs are built on the UI thread and share one static slot,
 * currentMessageDialog: each sets it when shown and clears it when its button is pressed, so
 * dismissCurrentAlert can close whichever is up. The wait dialogs are handed back to the caller,
 * who must dismiss them.
 */
package com.dravetec.pdf.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Helpers of the editor: messages and questions, keyboard, wait dialogs, and file names.
 */
public class Utilities {
    /** Languages written right to left. */
    public static final Set<String> RTL = new HashSet<>(Arrays.asList("ar", "fa", "he", "iw", "ur"));

    /** The message or question shown last, until it is closed. */
    public static AlertDialog currentMessageDialog;

    /** Provider of OCR language data for secure save; none is set in this app. */
    public static Object mOCRDataLoader;

    /** Shows a message with an OK button, on the UI thread. */
    public static void showMessage(Activity activity, String title, String message) {
        // Passes no OK runnable, so OK only dismisses the message.
        activity.runOnUiThread(new AlertRunnable(activity, R.style.sodk_editor_alert_dialog_style, title, message, null));
    }

    /** Shows a question; yes and no run the matching runnable (either may be null). */
    public static void yesNoMessage(Activity activity, Runnable yes, Runnable no, String title, String message,
                                    String yesLabel, String noLabel) {
        // runOnUiThread runs the builder at once when already on the UI thread and posts it
        // otherwise, so callers on any thread may ask.
        activity.runOnUiThread(() -> {
            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.sodk_editor_alert_dialog_style)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(yesLabel, (d, which) -> {
                        // The slot is cleared before the runnable runs, so a dialog that the
                        // runnable shows right away keeps its place in currentMessageDialog.
                        d.dismiss();
                        currentMessageDialog = null;
                        if (yes != null) yes.run();
                    })
                    .setNegativeButton(noLabel, (d, which) -> {
                        d.dismiss();
                        currentMessageDialog = null;
                        if (no != null) no.run();
                    })
                    .create();
            currentMessageDialog = dialog;
            dialog.show();
        });
    }

    /**
     * Closes the recorded message or question, if any, and clears the slot so a second call does
     * nothing.
     */
    public static void dismissCurrentAlert() {
        if (currentMessageDialog != null) {
            currentMessageDialog.dismiss();
            currentMessageDialog = null;
        }
    }

    /** The message for an open error code of the document library. */
    public static String getOpenErrorDescription(int code, Context context) {
        // Only code 2 has its own text (an unsupported encryption); every other code, 0 included,
        // gets the general open error.
        if (code == 2) return context.getString(R.string.sodk_editor_doc_uses_unsupported_enc);
        return context.getString(R.string.sodk_editor_doc_open_error);
    }

    public static String getApplicationName(Activity activity) {
        ApplicationInfo info = activity.getApplicationInfo();
        // A labelRes of 0 means the manifest label is not a resource, so the plain label text is
        // used instead.
        return info.labelRes == 0 ? String.valueOf(info.nonLocalizedLabel) : activity.getString(info.labelRes);
    }

    /**
     * Not cancelable, so back cannot close it; the caller keeps the returned dialog and must
     * dismiss it.
     */
    public static ProgressDialog createAndShowWaitSpinner(Context context) {
        ProgressDialog dialog = new ProgressDialog(context, R.style.sodk_editor_alert_dialog_style);
        dialog.setMessage(context.getString(R.string.sodk_editor_loading_please_wait));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog displayPleaseWaitWithCancel(Context context) {
        ProgressDialog dialog = new ProgressDialog(context, R.style.sodk_editor_alert_dialog_style);
        dialog.setMessage(context.getString(R.string.sodk_editor_loading_please_wait));
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    public static void hideKeyboard(Context context) {
        // Only an activity has a current focus to take a window token from; any other context, or
        // no focused view, does nothing.
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            hideKeyboard(context, ((Activity) context).getCurrentFocus());
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike hiding, this needs no view: SHOW_FORCED asks for the keyboard to stay up until it
        // is hidden explicitly.
        if (manager != null) manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static boolean isPhoneDevice(Context context) {
        // Small and normal screens, and an undefined size (0), count as phones; large and xlarge
        // do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** "#RRGGBB" for a colour resource. */
    public static String getHexColor(int colorRes, Context context) {
        // The mask drops the alpha byte and %06X pads to six digits: 0x800000FF gives "#0000FF".
        return String.format(Locale.ROOT, "#%06X", 0xFFFFFF & context.getColor(colorRes));
    }

    /** The mime type for a file path's extension, or any type when unknown. */
    public static String getMimeType(String path) {
        String ext = com.artifex.solib.g.q(path);
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }

    /** The name without its extension ("report.pdf" gives "report"). */
    public static String removeExtension(String name) {
        // Only the last dot counts ("a.b.pdf" gives "a.b"), and a dot at index 0 is no extension,
        // so ".nomedia" stays whole.
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Shows a message dialog; OK runs the optional runnable. */
    public static class AlertRunnable implements Runnable {
        private final Activity activity;
        private final int style;
        private final String title;
        private final String message;
        private final Runnable onOk;

        public AlertRunnable(Activity activity, int style, String title, String message, Runnable onOk) {
            this.activity = activity;
            this.style = style;
            this.title = title;
            this.message = message;
            this.onOk = onOk;
        }

        @Override
        public void run() {
            // A dialog cannot be shown on a finishing or destroyed activity's window, so the
            // message is dropped.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            AlertDialog dialog = new AlertDialog.Builder(activity, style)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.sodk_editor_ok, (d, which) -> {
                        // As in yesNoMessage, the slot is cleared before onOk runs, so a dialog
                        // that onOk shows stays recorded.
                        d.dismiss();
                        currentMessageDialog = null;
                        if (onOk != null) onOk.run();
                    })
                    .create();
            currentMessageDialog = dialog;
            dialog.show();
        }
    }
}
