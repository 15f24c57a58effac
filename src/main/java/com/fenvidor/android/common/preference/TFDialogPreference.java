/*
 * A dialog preference whose row shows a wrapping title and summary. After the framework binds the
 * row, TFPreference.allowMultiLineText turns off single-line mode on both texts.
 */
package com.fenvidor.android.common.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

public class TFDialogPreference extends DialogPreference {

    public TFDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        TFPreference.allowMultiLineText(view);
    }
}
