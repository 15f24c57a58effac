package com.lordedor.office;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvidor.android.common.activity.ErrorActivity;

/**
 * Helpers of the viewer screen.
 */
public final class LordedorOfficeViewerUtils {
    private LordedorOfficeViewerUtils() {
    }

    /**
     * Shows the message on the error screen, started for result by the viewer, which finishes when
     * it returns (LordedorOfficeViewerActivity.REQUEST_ERROR_ACTIVITY).
     */
    public static void showErrorDlg(Context context, String message, Activity viewer) {
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra("message", message);
        viewer.startActivityForResult(intent, LordedorOfficeViewerActivity.REQUEST_ERROR_ACTIVITY);
    }
}
