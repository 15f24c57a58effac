/*
 * Receives AppLovin MAX callbacks for one rewarded ad and passes them on. Load results go once
 * through the shared AdLoadCallback holder. Click, display, hide and reward events go to the
 * ShowErrorListener's own listener or, when that is null, to its adController's listener.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class MaxRewardedListener(
    private val loader: MaxRewardedAdapter,
    private val adResultRef: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
    private val requestId: Int,
    private val rewardedAd: MaxRewardedAd,
    private val adUnit: IKAdUnitDto,
    private val holder: ShowErrorListener,
    private val loadingRef: Ref.ObjectRef<AdLoadCallback?>,
    private val scope: CoroutineScope,
    private val unitId: String,
) : MaxRewardedAdListener {


    override fun onAdClicked(ad: MaxAd) {
        val listener = holder.listener ?: holder.adController.listener
        listener?.onAdClicked(holder.adController.adNetwork.value)
    }

    /**
     * The listener is detached before the show failure is reported, so no later callback from this
     * ad reaches it.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        rewardedAd.setListener(null)
        holder.onShowFailed(loader.adNetwork.value, error)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        val listener = holder.listener ?: holder.adController.listener
        listener?.onAdDisplayed(holder.adController.adNetwork.value)
    }

    /**
     * The hide event is reported first, and the MAX listener is detached only after that.
     */
    override fun onAdHidden(ad: MaxAd) {
        val listener = holder.listener ?: holder.adController.listener
        listener?.onAdHidden(holder.adController.adNetwork.value)
        rewardedAd.setListener(null)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        loader.log("loadCoreAd onAdFailedToLoad, $adUnitId")

        // The failure is tagged with unitId, not with the adUnitId that MAX passes in. Clearing
        // loadingRef afterwards turns any later load callback for this holder into a no-op.
        loadingRef.element?.onLoadFailed(
            loader = loader,
            error = IKAdError(error),
            tag = unitId
        )
        loadingRef.element = null

        rewardedAd.setListener(null)
    }

    override fun onAdLoaded(ad: MaxAd) {
        loader.log("loadCoreAd onAdLoaded")

        // The loaded ad is stored before onLoaded runs, so the callback receives it, and startTime
        // is when loading finished. The MAX listener stays attached, so show events still arrive.
        adResultRef.element = loader.buildLoadedAd(
            ad = rewardedAd,
            adUnit = adUnit,
            startTime = System.currentTimeMillis()
        )

        // Success
        loadingRef.element?.onLoaded(
            loader = loader,
            ad = adResultRef.element,
            tag = unitId
        )
        loadingRef.element = null
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        val listener = holder.listener ?: holder.adController.listener
        listener?.onAdRewarded(holder.adController.adNetwork.value)
    }
}
