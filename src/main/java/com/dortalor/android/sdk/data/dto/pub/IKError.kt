/*
 * Generic error with code 0 whose message is empty when the throwable or its message is null.
 */
package com.dortalor.android.sdk.data.dto.pub

import androidx.annotation.Keep

@Keep
data class IKError(val code: Int, val message: String) {
    constructor(e: Exception?) : this(0, e?.message.orEmpty())

    constructor(e: Throwable?) : this(0, e?.message.orEmpty())
}
