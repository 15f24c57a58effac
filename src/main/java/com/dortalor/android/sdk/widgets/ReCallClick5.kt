package com.dortalor.android.sdk.widgets

import com.sysafen.pdf.nomanland.reader.view.dialog.ExitAppDialogListener

internal class ReCallClick5(private val adListener: ExitAppDialogListener) {
    /**
     * Forwards the click to the listener with no other bookkeeping.
     */
    operator fun invoke() {
        adListener.onAdClick()
    }
}
