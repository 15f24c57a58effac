/*
 * Shows the first cached MaxAppOpenAd from owner.loadAds(false, 4), or reports a show failure if
 * there is none. Before showAd it attaches a revenue listener and a LoadFilesTask display
 * listener. That listener gets two callbacks, held in Ref.ObjectRef, that lead to handleAdHidden
 * and handleShowFailure. Both handlers clear owner.isShowing and owner.listener, destroy the ad
 * and null its loadedAd.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.ads.MaxAppOpenAd
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import kotlin.jvm.internal.Ref

/**
 * Coroutine hiển thị quảng cáo App Open (MaxAppOpenAd).
 */
class AppOpenShowCoroutine(
    private val owner: AdMaxLoader,
    private val reporter: FullScreenAdEventListener,
    private val placement: String,
) {
    suspend fun run() {
        // The entry is not removed from the owner here. It is retired later, when one of the
        // handlers sets its loadedAd to null.
        val baseLoaded = owner.loadAds(false, 4).firstOrNull()
        val validAd = baseLoaded?.loadedAd as MaxAppOpenAd?
        if (baseLoaded == null || validAd == null) {
            reporter.reportShowFailed(
                owner.adKey,
                placement,
                AdScriptName.getShowValue(),
                IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW),
            )
            owner.log("not valid Ad")
            return
        }
        // Set before showAd, and cleared again in both handlers.
        validAd.setRevenueListener(owner.createRevenueListener(placement, reporter))
        owner.log("showAd start show")

        // The hide and failure paths are wrapped as lambdas so that LoadFilesTask, the ad's
        // display listener, can call back into this class.
        val hideCallback = Ref.ObjectRef<() -> Unit>()
        hideCallback.element = { this.handleAdHidden(owner, reporter, placement, baseLoaded) }

        val failCallback = Ref.ObjectRef<(IKAdError?) -> Unit>()
        failCallback.element = { err ->
            handleShowFailure(owner, baseLoaded, reporter, placement, err)
        }

        val adDisplayListener = LoadFilesTask(
            owner,
            reporter,
            placement,
            baseLoaded,
            hideCallback,
            failCallback,
        )

        validAd.setListener(adDisplayListener)
        // owner.listener holds the loaded ad's listener while it shows. Both handlers reset it to
        // null.
        owner.listener = baseLoaded.listener
        validAd.showAd()
    }

    /**
     * Reports the close with the ad's priority and uuid, then releases the ad. It destroys it,
     * detaches both listeners and nulls loadedAd.
     */
    private fun handleAdHidden(
        owner: AdMaxLoader,
        reporter: FullScreenAdEventListener,
        placement: String,
        baseLoaded: IKSdkBaseLoadedAd<*>,
    ) {
        owner.isShowing = false
        reporter.reportClosed(
            owner.adKey,
            placement,
            AdScriptName.getShowValue(baseLoaded.adPriority),
            baseLoaded.uuid
        )

        (baseLoaded.loadedAd as MaxAppOpenAd?)?.also {
            it.destroy()
            it.setListener(null)
            it.setRevenueListener(null)
        }

        owner.listener = null
        baseLoaded.loadedAd = null
    }

    /**
     * Does the same cleanup as handleAdHidden, but before reporting. A null err becomes a
     * SHOWING_FAIL error whose message starts with the ad key.
     */
    private fun handleShowFailure(
        owner: AdMaxLoader,
        baseLoaded: IKSdkBaseLoadedAd<*>,
        reporter: FullScreenAdEventListener,
        placement: String,
        err: IKAdError?,
    ) {
        owner.isShowing = false

        (baseLoaded.loadedAd as MaxAppOpenAd?)?.also {
            it.destroy()
            it.setListener(null)
            it.setRevenueListener(null)
        }

        owner.listener = null
        baseLoaded.loadedAd = null

        reporter.reportShowFailed(
            owner.adKey,
            placement,
            AdScriptName.getShowValue(baseLoaded.adPriority),
            err ?: IKAdError(
                IKSdkErrorCode.SHOWING_FAIL.code,
                "${owner.adKey} ${IKSdkErrorCode.SHOWING_FAIL.message}"
            )
        )
    }
}
