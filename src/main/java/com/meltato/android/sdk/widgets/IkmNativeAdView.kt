/*
 * Pairs an untyped ad object with its AdsName; both may be null.
 */
package com.meltato.android.sdk.widgets

import com.meltato.android.sdk.model.dto.AdsName

class IkmNativeAdView(
    val adObject: Any? = null,
    val adName: AdsName? = null
)
