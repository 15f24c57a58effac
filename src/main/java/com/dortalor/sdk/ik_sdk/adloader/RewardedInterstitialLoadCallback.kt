/*
 * Forwards the result of a rewarded interstitial ad request to a one-shot AdLoadCallback kept in a
 * shared Ref. A successful load reports the mediation group to Firebase Analytics when present,
 * builds the loaded-ad wrapper through the loader, stores it in loadedAdRef and then notifies
 * onLoaded. A failed load wraps the LoadAdError in IKAdError for onLoadFailed. Both paths set
 * callbackRef to null afterwards, so the callback hears at most one outcome from this object.
 */
package com.dortalor.sdk.ik_sdk.adloader

import android.content.Context
import android.os.BaseBundle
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

internal class RewardedInterstitialLoadCallback(
    private val loader: RewardedInterstitialLoader,
    private val callbackRef: Ref.ObjectRef<AdLoadCallback?>,
    private val adUnitId: String,
    private val context: Context?,
    private val loadedAdRef: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
    private val startTime: Long,
    private val adUnit: IKAdUnitDto,
    private val scope: CoroutineScope
) : RewardedInterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        loader.log("loadCoreAd onAdFailedToLoad, $error")
        // The safe call does nothing when the callback has already been consumed or was never set.
        callbackRef.element?.onLoadFailed(
            loader,
            IKAdError(error), adUnitId
        )
        // Clearing after notifying prevents a second notification through this Ref.
        callbackRef.element = null
    }

    override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
        super.onAdLoaded(rewardedInterstitialAd)
        loader.log("loadCoreAd onAdLoaded")

        // Report the mediation group as a user property when present.
        val responseExtras: BaseBundle? = rewardedInterstitialAd.responseInfo.responseExtras
        if (context != null && responseExtras != null) {
            val groupName = responseExtras.getString("mediation_group_name")
            // Nothing is recorded without a group name; with one, the variant string, possibly
            // null, becomes the property value.
            if (groupName != null) {
                FirebaseAnalytics.getInstance(context)
                    .setUserProperty(
                        groupName,
                        responseExtras.getString("mediation_ab_test_variant")
                    )
            }
        }

        // Assigned before onLoaded so the shared ref already holds the wrapper while the callback
        // runs.
        loadedAdRef.element =
            loader.buildLoadedAd(rewardedInterstitialAd, adUnit, startTime)
        callbackRef.element?.onLoaded(loader, loadedAdRef.element, adUnitId)
        callbackRef.element = null
    }
}
