/*
 * Pairs a screen name with the product items shown on it, as parsed from the remote billing
 * config.
 */
package com.meltato.android.sdk.billing.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class IKSdkBillingDto(
    var screen: String? = null,
    var data: ArrayList<IKSdkBillingDataDto>? = null
) : Parcelable
