/*
 * Provides two clipboard helpers. One pushes text to an external content provider through update,
 * logging and swallowing any failure. The other marks a whole Spannable with a fixed annotation.
 */
package com.fenvidor.android.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.Annotation;
import android.text.Spannable;

import com.tf.base.TFLog;

public final class ClipboardHelper
{
    public static void putClipboardData(final Context context, final String clipData) {
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("clipData", clipData);
            // Any exception, including a missing provider, lands in the catch below. The returned
            // count of updated rows is not checked.
            context.getContentResolver().update(Uri.parse("content://jp.co.ejan.cachatto.securebrowser.clipboard/data"), contentValues, (String)null, (String[])null);
        }
        catch (Exception ex) {
            TFLog.warn(TFLog.Category.COMMON, "Failed to find provider", ex);
        }
    }
    
    public static void tagClipboardSpan(final Spannable spannable) {
        // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at the start joins the span and
        // text appended at the end does not. An empty Spannable gets a zero-length span.
        spannable.setSpan(new Annotation("com.fenvidor.android.clipboard.key", "com.fenvidor.android.clipboard.value"), 0, spannable.length(), 17);
    }
}
