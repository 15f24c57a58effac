package com.fenvidor.android.common.util;

import android.net.Uri;

/**
 * Uri checks for the screens that show a document handed over by another app.
 */
public final class UriUtil {
    private UriUtil() {
    }

    /**
     * True for a document handed over as content (a mail or messenger attachment): it has no folder
     * of its own to show.
     */
    public static boolean isAttachment(Uri uri) {
        return uri != null && "content".equals(uri.getScheme());
    }
}
