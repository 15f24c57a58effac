/*
 * Carries the saved locals of a suspended loadCollapsibleBanner call on AdManagerCollapsibleBanner
 * across a suspension. These include both ad views, the ad unit and widget details, the names and
 * the start time. On resume it records the result, marks flags and calls loadCollapsibleBanner
 * again with null arguments and this object, so the method continues from the saved fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlin.coroutines.jvm.internal.ContinuationImpl

class LoadCollapsibleBannerContinuation(
    val owner: AdManagerCollapsibleBanner,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    var banner: AdManagerCollapsibleBanner? = null
    var adUnitDto: IKAdUnitDto? = null
    var detailDto: IKSdkProdWidgetDetailDto? = null
    var screen: String? = null
    var listener: WidgetShowEventListener? = null
    var adUnitName: String? = null
    var adUnitId: String? = null
    var placement: String? = null
    var context: Context? = null
    var adView: AdManagerAdView? = null
    var collapsedView: AdManagerAdView? = null
    var startTime: Long = 0
    var state = 0
    var result: Result<Any?> = Result.success(null)
    /**
     * Unlike the native loader's continuation, the sign bit goes into flags on resume, and state
     * is left untouched.
     */
    var flags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit so the resumed call knows it is continuing
        this.flags = this.flags or Int.MIN_VALUE
        return owner.loadCollapsibleBanner(null, null, null, null, this)
    }
}
