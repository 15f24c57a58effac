/*
 * Holds the fields of one purchase record. All fields are nullable except autoRenewing, which
 * defaults to false. It is a plain class rather than a data class, so equality is by reference,
 * and Parcelize lets it be passed in a Bundle.
 */
package com.meltato.android.sdk.billing.dto

import android.os.Parcelable
import com.dortalor.android.sdk.billing.dto.PurchaseState
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
class PurchaseData(

    var orderId: String? = null,

    var packageName: String? = null,

    var productId: String? = null,

    var purchaseTime: Date? = null,

    var purchaseState: PurchaseState? = null,

    var developerPayload: String? = null,

    var purchaseToken: String? = null,

    var autoRenewing: Boolean = false,
) : Parcelable
