/*
 * Loads and shows Ad Manager rewarded ads for the SDK's rewarded base class. loadCoreAd stops when
 * prepareCoreLoad yields no context. Otherwise it wraps the caller's listener in an AdLoadCallback
 * held in a Ref and shares that Ref with RewardedLoadCallback. It then runs
 * LoadRewardedAdCoroutine on the main thread and binds the session only afterwards. Showing goes
 * through RewardedShowAction, and paid-event listeners are built from a rewarded ad's adapter
 * class name and unit id.
 */
package com.dortalor.sdk.ik_sdk.ads2

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import android.app.Activity
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.sdk.ik_sdk.reward.RewardAdBase
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Ad Manager's rewarded loader ("reward_ad_manager"); its answers come through [RewardedLoadCallback]. */
class AdManagerRewardLoader : RewardAdBase(AdNetwork.AD_MANAGER) {

    override suspend fun loadCoreAd(
        scope: CoroutineScope,
        adUnitDto: IKAdUnitDto,
        reqKey: String,
        unitIdCustom: String,
        unitCacheSize: Int,
        bypassExistingCache: Boolean,
        callback: AdLoadListener,
    ) {
        val start = System.currentTimeMillis()
        // A null from prepareCoreLoad ends the load here, before any callback or request is built.
        val ctx = prepareCoreLoad(adUnitDto, bypassExistingCache, callback) ?: return
        val loadCallback = Ref.ObjectRef<AdLoadCallback?>()
        loadCallback.element = AdLoadCallback(adKey, adUnitDto, callback)
        // The loaded-ad Ref starts empty, and loadCallback is the same Ref that bind uses below.
        val adCallback = RewardedLoadCallback(this, loadCallback, reqKey, ctx, Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>(), start, adUnitDto, scope)
        withContext(Dispatchers.Main) {
            // Priority defaults to 0, a null unit id becomes an empty string, and the request is a
            // plain Ad Manager request.
            LoadRewardedAdCoroutine(
                this@AdManagerRewardLoader, start, adUnitDto.adPriority ?: 0, adUnitDto.adUnitId.orEmpty().trim(), reqKey, ctx,
                AdManagerAdRequest.Builder().build(), adCallback,
            ).invoke(this)
        }
        // bind runs only after the main-thread load has started, and the safe call skips it if the
        // Ref has been emptied by then.
        loadCallback.element?.bind(this, reqKey)
    }

    /** Shows the best ready rewarded ad through the Ad Manager show ([RewardedShowAction]). */
    override suspend fun showAd(listener: FullScreenAdEventListener, screen: String, activity: Activity) =
        RewardedShowAction(this, listener, screen, activity).run()

    /** Reports each paid impression of [ad] shown for [placement] to the SDK's analytics and to Adjust. */
    fun createPaidEventListener(ad: RewardedAd?, placement: String) =
        createAdRevenueListener(ad?.responseInfo?.mediationAdapterClassName, ad?.adUnitId, placement)
}
