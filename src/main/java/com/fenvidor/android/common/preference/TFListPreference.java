/*
 * A list preference whose bound row gets a multi-line title and summary, applied by
 * TFPreference.allowMultiLineText once the framework has finished binding it.
 */
package com.fenvidor.android.common.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;

public class TFListPreference extends ListPreference {

    public TFListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFListPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        TFPreference.allowMultiLineText(view);
    }
}
