package com.dravetec.pdf.editor

import android.widget.PopupWindow

/**
 * Has no fields or state, so any popup can share one instance.
 */
class NoOpDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // Nothing to do when the popup closes.
    }
}
