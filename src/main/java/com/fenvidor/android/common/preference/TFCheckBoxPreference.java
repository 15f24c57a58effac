/*
 * A checkbox preference whose row lets the title and summary wrap onto several lines. On each bind
 * the framework fills the row first, then TFPreference.allowMultiLineText removes the single-line
 * limits.
 */
package com.fenvidor.android.common.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

public class TFCheckBoxPreference extends CheckBoxPreference {

    public TFCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TFCheckBoxPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        TFPreference.allowMultiLineText(view);
    }
}
