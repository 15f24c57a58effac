/*
 * Receives the GMS rewarded load result and forwards it to a listener held in a shared reference,
 * then clears that reference after either outcome. On success, it may copy mediation group data
 * into a Firebase user property. It then builds the loaded-ad wrapper through the loader and
 * stores it in the shared loadedAd reference before notifying the listener.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/**
 * The [RewardedAdLoadCallback] used as the GMS `RewardedAd.load` listener.
 * The listener forwards the result once to the pending
 * [com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback] and then clears it.
 */
class RewardedLoadCallback(
    private val loader: AdManagerRewardLoader,
    private val pendingListener: Ref.ObjectRef<AdLoadCallback?>,
    private val placement: String,
    private val context: Context?,
    private val loadedAd: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
    private val startTime: Long,
    private val adUnit: IKAdUnitDto,
    private val scope: CoroutineScope
) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        loader.log("loadCoreAd onAdFailedToLoad, $adError")
        // The ?. call forwards nothing when the reference is already null, for example after an
        // earlier result has cleared it.
        pendingListener.element?.onLoadFailed(loader, IKAdError(adError), placement)
        pendingListener.element = null
    }

    override fun onAdLoaded(ad: RewardedAd) {
        super.onAdLoaded(ad)
        loader.log("loadCoreAd onAdLoaded")
        val bundle = ad.responseInfo.responseExtras
        // The user property is set only when a context and response extras both exist and the
        // extras carry a mediation group name. The variant value may be null.
        if (context != null && bundle != null) {
            val mediationGroupName = bundle.getString("mediation_group_name")
            if (mediationGroupName != null) {
                val mediationAbTestVariant = bundle.getString("mediation_ab_test_variant")
                FirebaseAnalytics.getInstance(context).setUserProperty(
                    mediationGroupName,
                    mediationAbTestVariant
                )
            }
        }
        // The ad is stored in the shared reference before onLoaded is called, so the listener
        // receives the same object that other holders of loadedAd see.
        loadedAd.element = loader.buildLoadedAd(ad, adUnit, startTime)
        pendingListener.element?.onLoaded(loader, loadedAd.element, placement)
        pendingListener.element = null
    }
}
