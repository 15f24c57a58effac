package com.fenvidor.android.common.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands a document to the print app: its print screen answers the viewer's onActivityResult under
 * request code 6516850 (resultCode 1 with the chosen print settings), and the viewer then sends the
 * pages to the print app's service (PrintClient).
 */
public final class PrintUtils {
    public static final int REQUEST_PRINT = 6516850;

    public static final String ACTION_PRINT = "com.syveza.print.intent.action.PRINT";

    private PrintUtils() {
    }

    /** Opens the print app's settings screen for the viewer; a missing print app is shown as a toast. */
    public static boolean startPrint(Activity activity, int mode) {
        Intent intent = new Intent(ACTION_PRINT);
        intent.putExtra("mode", mode);
        return IntentUtils.startActivityForResultSafely(activity, intent, REQUEST_PRINT);
    }
}
