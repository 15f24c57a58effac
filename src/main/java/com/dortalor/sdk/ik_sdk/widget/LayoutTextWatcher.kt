package com.dortalor.sdk.ik_sdk.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.dortalor.android.sdk.widgets.IkmWALF
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout

/**
 * Watches the hidden call-to-action button that AppLovin fills: its text is copied to the layout's own
 * call-to-action view, which the user sees.
 */
open class LayoutTextWatcher(private val target: () -> TextView?) : TextWatcher {
    constructor(adLayout: IkmWidgetAdLayout) : this({ adLayout.callToActionView })

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        target()?.text = s?.toString()
    }
}

/** The same for the square call-to-action view of an [IkmWALF]. */
class SquareLayoutTextWatcher(adLayout: IkmWALF) : LayoutTextWatcher({ adLayout.callToActionViewSquare })

/** The same for the Por2 call-to-action view of an [IkmWALF]. */
class Por2LayoutTextWatcher(adLayout: IkmWALF) : LayoutTextWatcher({ adLayout.callToActionViewPor2 })
