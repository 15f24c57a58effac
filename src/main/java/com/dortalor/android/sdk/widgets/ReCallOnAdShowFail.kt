package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.sysafen.pdf.nomanland.reader.view.dialog.ExitAppAdCallback

/**
 * Passes the error to the callback unchanged. No tracking happens here.
 */
internal suspend inline fun reCallOnAdShowFail(callback: ExitAppAdCallback, error: IKAdError) {
    callback.onAdShowFail(error)
}
