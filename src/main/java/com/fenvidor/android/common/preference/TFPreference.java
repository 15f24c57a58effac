/*
 * A plain preference that wraps its row text, as the other TF preference classes do. Its static
 * allowMultiLineText does that work for all of them, on any bound preference row.
 */
package com.fenvidor.android.common.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TFPreference extends Preference {

    public TFPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TFPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        TFPreference.allowMultiLineText(view);
    }

    /**
     * Looks up the standard title and summary views by their framework ids and skips either one
     * that the row's layout lacks.
     */
    public static void allowMultiLineText(View view) {
        TextView textView = (TextView)view.findViewById(android.R.id.title);
        if (textView != null) {
            textView.setSingleLine(false);
        }
        textView = (TextView)view.findViewById(android.R.id.summary);
        if (textView != null) {
            textView.setSingleLine(false);
            textView.setMaxLines(Integer.MAX_VALUE);
        }
    }
}
