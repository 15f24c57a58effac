package com.fenvidor.android.common.util;

import android.text.TextUtils;
import android.widget.TextView;

/** Shared set-up of text views. */
public final class TextViewUtils {
    private TextViewUtils() {}

    /** A file name on one line, shortened in the middle so that its start and its extension show. */
    public static void setup(TextView view) {
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }
}
