/*
 * Ends the selecting meta state on a view's text by looking up MetaKeyKeyListener's static
 * stopSelecting method through reflection and invoking it. If the lookup or the call fails, it
 * prints the stack trace and goes on.
 */
package com.fenvidor.android.common.text;

import android.text.Spannable;
import android.text.method.MetaKeyKeyListener;
import android.view.View;

public final class SelectionHelper extends MetaKeyKeyListener {
    public static void clearSelectionMode(View view, Spannable s) {
        try {
            Class[] args = { View.class, Spannable.class };
            MetaKeyKeyListener.class.getMethod("stopSelecting", args)
            		.invoke(null, view, s);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
