/*
 * Turns a MAX app-open ad's show events into the SDK's reports. Display marks the owning loader as
 * showing and reports the shown event with the ad's priority and uuid. Hidden and display-failed
 * run whatever lambdas sit in the two shared refs when the event arrives, so the caller can set or
 * swap them after building this listener.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import kotlin.jvm.internal.Ref

/**
 * The show listener of a MAX app-open ad (AppOpenShowCoroutine): shown and clicked go to [reporter], hidden and
 * display failures to the show's own handlers. Written from its caller.
 */
class LoadFilesTask(
    private val owner: AdMaxLoader,
    private val reporter: FullScreenAdEventListener,
    private val placement: String,
    private val loaded: IKSdkBaseLoadedAd<*>,
    private val hideCallback: Ref.ObjectRef<() -> Unit>,
    private val failCallback: Ref.ObjectRef<(IKAdError?) -> Unit>,
) : MaxAdListener {
    /**
     * Load answers are ignored here; only the show events act.
     */
    override fun onAdLoaded(ad: MaxAd) {}

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}

    /**
     * Set before the report, so the loader already counts as showing when the listener hears it.
     */
    override fun onAdDisplayed(ad: MaxAd) {
        owner.isShowing = true
        reporter.reportShowed(owner.adKey, placement, AdScriptName.getShowValue(loaded.adPriority), loaded.adPriority, loaded.uuid)
    }

    override fun onAdHidden(ad: MaxAd) {
        hideCallback.element()
    }

    override fun onAdClicked(ad: MaxAd) {
        reporter.reportClicked(owner.adKey, placement, AdScriptName.getShowValue(loaded.adPriority), loaded.uuid)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        failCallback.element(IKAdError(error))
    }
}
