package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.sysafen.pdf.nomanland.reader.view.dialog.ExitAppDialogListener

internal class ReCallShowFail4(
    private val adListener: ExitAppDialogListener,
    private val adError: IKAdError
) {
    /**
     * Passes the stored error to the listener unchanged.
     */
    operator fun invoke() {
        adListener.onAdShowFail(adError)
    }
}
