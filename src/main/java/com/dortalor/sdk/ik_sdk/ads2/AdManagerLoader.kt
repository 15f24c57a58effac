/*
 * Loads Ad Manager interstitials one unit per call and shows the best ready one. loadCoreAd checks
 * the unit through prepareCoreLoad and asks Ad Manager on the main thread. It turns a fill into
 * the SDK's record, passed on to the caller's listener under the loader's key. Showing goes to
 * InterstitialShowAction, and paid impressions go through the base loader's revenue listener.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.app.Activity
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.sdk.ik_sdk.ads4.BaseInterstitialAdSlot
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Ad Manager's interstitial loader ("inter_ad_manager"). */
class AdManagerLoader : BaseInterstitialAdSlot(AdNetwork.AD_MANAGER) {

    override suspend fun loadCoreAd(
        scope: CoroutineScope,
        adUnitDto: IKAdUnitDto,
        reqKey: String,
        unitIdCustom: String,
        unitCacheSize: Int,
        bypassExistingCache: Boolean,
        callback: AdLoadListener,
    ) {
        // Taken before the checks, so the load time that buildLoadedAd records on a fill also
        // counts prepareCoreLoad's ready-ad lookup.
        val startTime = System.currentTimeMillis()
        // Null means prepareCoreLoad has already told callback why (no context, a blank unit id,
        // or a ready ad of this priority unless bypassExistingCache), so no request goes out.
        val context = prepareCoreLoad(adUnitDto, bypassExistingCache, callback) ?: return
        val loadCallback = AdLoadCallback(adKey, adUnitDto, callback)
        // The load call is made on the main thread; withContext returns once the request is
        // started, and the answer comes later through the callback object.
        withContext(Dispatchers.Main) {
            AdManagerInterstitialAd.load(
                context,
                adUnitDto.adUnitId.orEmpty().trim(),
                AdManagerAdRequest.Builder().build(),
                object : AdManagerInterstitialAdLoadCallback() {
                    // The fill is wrapped with priority, network, format and load time; this call
                    // does not add it to loadedAds.
                    override fun onAdLoaded(ad: AdManagerInterstitialAd) =
                        loadCallback.onLoaded(this@AdManagerLoader, buildLoadedAd(ad, adUnitDto, startTime), reqKey)

                    override fun onAdFailedToLoad(error: LoadAdError) = loadCallback.onLoadFailed(this@AdManagerLoader, IKAdError(error), reqKey)
                },
            )
        }
        // Runs after the request is started, so its log line may come before or after the
        // network's answer.
        loadCallback.bind(this, reqKey)
    }

    /** Shows the best ready interstitial in [activity] for [screen] (InterstitialShowAction). */
    override suspend fun showAd(listener: FullScreenAdEventListener, screen: String, activity: Activity) =
        InterstitialShowAction(this, listener, screen, AdScriptName.getShowValue(), activity).show()

    /** Reports each paid impression of [ad] to the SDK's analytics and to Adjust. */
    fun createPaidEventListener(ad: InterstitialAd?, placement: String): OnPaidEventListener =
        createAdRevenueListener(ad?.responseInfo?.mediationAdapterClassName, ad?.adUnitId, placement)
}
