/*
 * Loads a collapsible banner for one script by trying ad network adapters in sorted order until
 * one accepts the request. load first checks the premium gate, then keeps only Ad Manager and
 * AdMob adapters, sorts them off the main thread and calls WidgetAdManager.loadAdapter on each in
 * turn. Each early exit reports USER_PREMIUM or NO_AD_FROM_SERVER through onAdShowFail with
 * network name "unknown" and returns.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.widget.AdShowCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BannerCollapseLoader(
    private val manager: AdShowCallback,
    private val scriptName: String,
    private val widgetDetail: IKSdkProdWidgetDetailDto,
    private val adNetworkName: String,
) {
    suspend fun load() {
        // a false result ends the flow with USER_PREMIUM
        if (!PremiumChecker.canShowAds()) {
            // Reported straight to manager, because the BannerCollapseCallback wrapper is only
            // built after this gate.
            manager.onAdShowFail(
                IKAdError(IKSdkErrorCode.USER_PREMIUM),
                scriptName, "unknown",
            )
            SdkLogger.logDebug("IKBannerCollapseC") {
                "showAdsCollapse_ onAdShowFail_ ${IKSdkErrorCode.USER_PREMIUM}"
            }
            return
        }
        SdkLogger.logDebug("IKBannerCollapseC") {
            "showAdsCollapse_ enable=${widgetDetail.enable} "
        }

        val callback = BannerCollapseCallback(manager, adNetworkName, widgetDetail)

        // A null adapter list and a list left empty by the network filter both take the
        // NO_AD_FROM_SERVER branch below.
        val adapters = WidgetAdManager.adapterList(scriptName)
            ?.filter {
                it.adNetwork in listOf(AdNetwork.AD_MANAGER.value, AdNetwork.AD_MOB.value)
            }

        if (adapters.isNullOrEmpty()) {
            callback.onAdShowFail(
                IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER),
                scriptName, "unknown",
            )
            SdkLogger.logDebug("IKBannerCollapseC") {
                "showAdsCollapse_ onAdShowFail_ ${IKSdkErrorCode.NO_AD_FROM_SERVER}"
            }
            return
        }

        // Sorting runs on Dispatchers.Default over a copy of the filtered list; only the first and
        // third parts of each sorted triple are passed to loadAdapter.
        val sorted = withContext(Dispatchers.Default) { SortAdaptersCoroutine(ArrayList(adapters)).sortAdUnits() }
        if (sorted.isEmpty()) {
            callback.onAdShowFail(
                IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER),
                scriptName, "unknown",
            )
            SdkLogger.logDebug("IKBannerCollapseC") {
                "showAdsCollapse_ onAdShowFail_ ${IKSdkErrorCode.NO_AD_FROM_SERVER}"
            }
            return
        }

        var started = false
        // Adapters are tried in sorted order and the loop stops at the first loadAdapter call that
        // returns true, so with three adapters where the second returns true, the third is never
        // tried.
        for (triple in sorted) {
            val ok = WidgetAdManager.loadAdapter(
                widgetDetail,
                adNetworkName,
                triple.first,
                triple.third,
                BannerCollapseCallbackForwarder(callback),
            )
            if (ok) {
                started = true
                break
            }
        }

        // Reached only when every adapter returned false; after a true result this method reports
        // nothing further itself.
        if (!started) {
            callback.onAdShowFail(
                IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER),
                scriptName, "unknown",
            )
            SdkLogger.logDebug("IKBannerCollapseC") {
                "showAdsCollapse_ onAdShowFail_ ${IKSdkErrorCode.NO_AD_FROM_SERVER}"
            }
        }
    }
}
