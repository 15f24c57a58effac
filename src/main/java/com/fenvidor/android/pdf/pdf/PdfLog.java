/*
 * Writes error messages to the Android debug log under the tag "PDFError".
 */
package com.fenvidor.android.pdf.pdf;

import android.util.Log;

public final class PdfLog {
    public static boolean enabled = false;

    public static void logError(int code, String message) {
        RenderConfig renderConfig = RenderConfig.instance;
        // Logging is skipped only when a RenderConfig instance exists and reports suppression. A
        // negative code drops the bracketed prefix, while code 3 gives "[3] Message : ...".
        if (renderConfig == null || !renderConfig.isSuppressed()) {
            if (code >= 0) {
                Log.d("PDFError", "[" + code + "] Message : " + message);
                return;
            }
            Log.d("PDFError", "Message : " + message);
        }
    }
}
