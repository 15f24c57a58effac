package com.dortalor.sdk.ik_sdk.widget

import android.text.Editable
import android.text.TextWatcher
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout

/**
 * Watches the hidden call-to-action button that AppLovin fills: its text is copied to the layout's own
 * call-to-action view, which the user sees.
 */
class LayoutTextWatcher(private val adLayout: IkmWidgetAdLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        adLayout.callToActionView?.text = s?.toString()
    }
}
