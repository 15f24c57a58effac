/*
 * Describes one product item in a screen's billing config: its product id, type, position and
 * display texts, with @Keep preserving the fields for JSON mapping.
 */
package com.meltato.android.sdk.billing.dto

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class IKSdkBillingDataDto(
    var productId: String? = null,
    var type: String? = null,
    var position: String? = null,
    var title: String? = null,
    var description: String? = null,
    var buttonTitle: String? = null
) : Parcelable
