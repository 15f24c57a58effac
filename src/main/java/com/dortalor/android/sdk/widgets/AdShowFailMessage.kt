/*
 * Lazily builds the log text for a failed ad show: variant 0 gives the short form, any other
 * variant the longer one.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.pub.IKAdError

internal class AdShowFailMessage(private val error: IKAdError, private val variant: Int) : () -> String {

    override fun invoke() = when (variant) {
        0 -> "showFail: $error"
        else -> "onAdShowFail error: $error"
    }
}
