package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.pub.IKAdFormat

// messageType: 0 = start, 1 = custom loading layout, other = default loading layout
internal class ShowShimmerMessage(
    private val format: IKAdFormat,
    private val messageType: Int
) : () -> String {

    /**
     * Only 0 and 1 are told apart; any other value, such as 2, gives the default message.
     */
    override fun invoke(): String = when (messageType) {
        0 -> "$format - start show"
        1 -> "$format - show custim"
        else -> "$format - show default"
    }

}
