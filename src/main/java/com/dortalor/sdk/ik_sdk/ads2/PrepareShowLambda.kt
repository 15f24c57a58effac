/*
 * A two-parameter suspend block that records a load attempt with AdLoadTracker and then requests
 * an ad on the given AdManagerAdView. create copies every captured value into a fresh instance for
 * each run. invoke casts its arguments to a scope and continuation and runs that copy at once, and
 * invokeSuspend finishes without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.dortalor.sdk.ik_sdk.ads2

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class PrepareShowLambda(
    val banner: AdManagerCollapsibleBanner,
    val startTime: Long,
    val priority: Int,
    val adUnitId: String,
    val screen: String,
    val adView: AdManagerAdView,
    val adRequestBuilder: AdManagerAdRequest.Builder,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PrepareShowLambda(banner, startTime, priority, adUnitId, screen, adView, adRequestBuilder, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<Unit>) as PrepareShowLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure passed in on resume before any tracking or ad request happens.
        result.getOrThrow()
        AdLoadTracker.track(this.banner, this.startTime, this.priority, this.adUnitId, this.screen)
        adView.loadAd(adRequestBuilder.build())
        return Unit
    }
}
