/*
 * Receives the outcome of one rewarded ad load and passes it on through shared references: the
 * caller's AdLoadCallback sits in cbRef, and the built ad is stored in adRef. A successful load
 * also copies the mediation group data from the response into a Firebase user property when it is
 * present. Each path clears cbRef after notifying, so a later outcome on the same ref finds null
 * and notifies no one.
 */
package com.dortalor.sdk.ik_sdk.adloader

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

internal class RewardedLoadCallback(
    loader: AdMobAdLoader,
    cbRef: Ref.ObjectRef<AdLoadCallback?>,
    key: String,
    context: Context?,
    adRef: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
    startTime: Long,
    adUnit: IKAdUnitDto,
    scope: CoroutineScope
) : RewardedAdLoadCallback() {

    private val cbRef: Ref.ObjectRef<AdLoadCallback?>
    private val loader: AdMobAdLoader
    private val key: String
    private val context: Context?
    private val startTime: Long
    /**
     * The caller also sees this holder, and onAdLoaded writes the wrapped ad here before
     * notifying.
     */
    private val adRef: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>
    private val adUnit: IKAdUnitDto
    private val scope: CoroutineScope

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        loader.log("loadCoreAd onAdFailedToLoad, $loadAdError")
        val callback = cbRef.element
        callback?.onLoadFailed(loader, IKAdError(loadAdError), key)
        cbRef.element = null
    }

    override fun onAdLoaded(ad: RewardedAd) {
        super.onAdLoaded(ad)
        loader.log("loadCoreAd onAdLoaded")
        val responseExtras = ad.getResponseInfo().getResponseExtras()
        // Without a context or extras, the analytics step is skipped and the load still completes.
        if (context != null && responseExtras != null) {
            val keyGroup = responseExtras.getString("mediation_group_name")
            if (keyGroup != null) {
                // The user property is named by the group and set to the A/B test variant, which
                // may be null.
                FirebaseAnalytics.getInstance(context).setUserProperty(keyGroup, responseExtras.getString("mediation_ab_test_variant"))
            }
        }

        // The ad is stored before the callback runs, so the callback receives the same value that
        // adRef holds.
        adRef.element = loader.buildLoadedAd(ad, adUnit, startTime)
        val callback = cbRef.element
        callback?.onLoaded(loader, adRef.element, key)
        cbRef.element = null
    }

    init {
        this.loader = loader
        this.cbRef = cbRef
        this.key = key
        this.context = context
        this.adRef = adRef
        this.startTime = startTime
        this.adUnit = adUnit
        this.scope = scope
    }
}
