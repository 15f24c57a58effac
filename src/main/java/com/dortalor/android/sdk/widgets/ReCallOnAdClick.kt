package com.dortalor.android.sdk.widgets

import com.sysafen.pdf.nomanland.reader.view.dialog.ExitAppAdCallback

/**
 * Passes the click to the callback unchanged. No tracking happens here.
 */
internal suspend inline fun reCallOnAdClick(callback: ExitAppAdCallback) {
    callback.onAdClick()
}
