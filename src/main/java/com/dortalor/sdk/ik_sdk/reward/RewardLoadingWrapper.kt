package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.sdk.ik_sdk.adevents.RewardedAdShowListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A show request with the host's loading screen: the screen goes up before the network shows and stays at least its
 * time; it closes before the host hears shown or show failed. Written from ShowRewardAdCoroutine.
 */
class RewardLoadingWrapper(
    private val delegate: RewardShowCallback,
    private val loading: IKLoadingsAdListener,
    private val screen: String
) : RewardedAdShowListener {

    override suspend fun awaitLoad() {
        withContext(Dispatchers.Main) { notifyShown(loading) }
        delay(loading.timeLoading)
    }

    override fun onAdsShowed() {
        RewardAdManager.instance.scope.launch { notifyClosed(loading) }
        delegate.onAdsShowed()
    }

    override fun onAdsDismiss() = delegate.onAdsDismiss()

    override fun onAdsRewarded() = delegate.onAdsRewarded()

    override fun onAdsShowFail(error: IKAdError) {
        RewardAdManager.instance.scope.launch { notifyClosed(loading) }
        delegate.onAdsShowFail(error)
        RewardAdManager.logAsync("showRewardedAd") { "screen=$screen showLoading onAdsShowFail $error" }
    }
}
