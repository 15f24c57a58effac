package com.dortalor.sdk.ik_sdk.widget

import android.text.Editable
import android.text.TextWatcher
import com.dortalor.android.sdk.widgets.IkmWALF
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

/** The same for the square call-to-action view of an [IkmWALF]. */
class SquareLayoutTextWatcher(private val adLayout: IkmWALF) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        adLayout.callToActionViewSquare?.text = s?.toString()
    }
}

/** The same for the Por2 call-to-action view of an [IkmWALF]. */
class Por2LayoutTextWatcher(private val adLayout: IkmWALF) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        adLayout.callToActionViewPor2?.text = s?.toString()
    }
}
