/*
 * Keeps the parameters and locals of an AdManagerAppOpenLoader.loadAd call across a suspension. On
 * resume, invokeSuspend saves the outcome in suspendResult and tags continuationState. It then
 * calls loadAd again with dummy arguments plus this object, so the loader takes its real inputs
 * from the stored fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import kotlin.coroutines.jvm.internal.ContinuationImpl

class AdLoaderContinuation(val outerLoader: AdManagerAppOpenLoader, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var loader: AdManagerAppOpenLoader? = null
    var adUnitData: Any? = null
    var adType: String? = null
    var adUnitId: String? = null
    var adConfig: AdLoadListener? = null
    var context: Context? = null
    var scope: Any? = null
    var attempt: Int = 0
    var retryIndex: Int = 0
    var startTime: Long = 0L

    // State machine / resume points
    var continuationState: Int = 0

    /**
     * Outcome delivered by the awaited step; until the first resume it is success(null).
     */
    var suspendResult: Result<Any?> = Result.success(null)

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.suspendResult = result
        // The high bit signals that loadAd is being re-entered, and the remaining bits keep the
        // resume point.
        this.continuationState = this.continuationState or Int.MIN_VALUE
        // Re-enter the state machine; the arguments are restored from the saved fields
        return outerLoader.loadAd(null, null, null, null, 0, false, null, this)
    }
}
