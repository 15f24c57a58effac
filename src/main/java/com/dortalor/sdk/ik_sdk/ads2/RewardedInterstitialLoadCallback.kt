/*
 * Receives the outcome of a rewarded interstitial load for AdManagerRewardedInterstitialLoader and
 * passes it to the AdLoadCallback held in callbackRef. On success it may record a mediation user
 * property in Firebase Analytics. It then wraps the ad with owner.buildLoadedAd, stores it in
 * adRef and reports it. On failure it reports an IKAdError. Either way callbackRef is cleared
 * afterwards, so the callback hears at most one outcome.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class RewardedInterstitialLoadCallback(
    val owner: AdManagerRewardedInterstitialLoader,
    val callbackRef: Ref.ObjectRef<AdLoadCallback?>,
    val adUnitId: String,
    val context: Context?,
    val adRef: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
    val startTime: Long,
    val adUnit: IKAdUnitDto,
    val scope: CoroutineScope
) : RewardedInterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        owner.log("loadCoreAd onAdFailedToLoad, $loadAdError")
        callbackRef.element?.onLoadFailed(owner, IKAdError(loadAdError), adUnitId)
        // Clearing the shared reference means any later event from this load finds null and
        // notifies no one.
        callbackRef.element = null
    }

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        super.onAdLoaded(ad)
        owner.log("loadCoreAd onAdLoaded")
        val c = context
        val extras = ad.responseInfo.responseExtras
        // The property is written only when a context, response extras and the group name key are
        // all present; the variant value may still be null.
        if (c != null && extras != null) {
            val mediationGroupNameKey = extras.getString("mediation_group_name")
            if (mediationGroupNameKey != null) {
                val mediationGroupNameValue = extras.getString("mediation_ab_test_variant")
                FirebaseAnalytics.getInstance(c).setUserProperty(
                    mediationGroupNameKey,
                    mediationGroupNameValue
                )
            }
        }
        // adRef is filled before onLoaded runs, so the shared reference already holds the wrapped
        // ad when the listener is called.
        adRef.element = owner.buildLoadedAd(ad, adUnit, startTime)
        callbackRef.element?.onLoaded(owner, adRef.element, adUnitId)
        callbackRef.element = null
    }
}
