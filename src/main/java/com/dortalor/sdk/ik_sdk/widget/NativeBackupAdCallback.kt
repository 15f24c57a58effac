/*
 * Handles load and show events for a backup native ad at one placement on a widget ad view. When
 * an ad is ready, it prepares the view, applies the widget detail and shows the ad. A successful
 * show goes to notifyShown, and a failed show returns through reportError into onAdShowFail. Show
 * outcomes and clicks reach the optional listener, and each event is tracked with the format's
 * value and the placement.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

internal class NativeBackupAdCallback(
    private val adManager: IKWidgetAdViewCore,
    private val format: IKAdFormat,
    private val detailDto: IKSdkProdWidgetDetailDto,
    private val placement: String,
    private val listener: IKShowWidgetAdListener?
) : WidgetShowEventListener {
    companion object {
        fun describeReadyBackup(placement: String): String {
            return "showNativeBackupLatest: $placement onAdReady"
        }

        fun describeBackupShowFailure(placement: String, error: IKAdError): String {
            return "showNativeBackupLatest: $placement onAdShowFail $error"
        }

        fun notifyShown(listener: IKShowWidgetAdListener?, format: IKAdFormat, placement: String) {
            listener?.onAdShowed()
            AnalyticsLogger.trackAdEvent(format.value, "showed", placement)
        }
    }

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        // When the view keeps showing its current ad, the ready backup is dropped: nothing is
        // prepared, shown or tracked.
        if (adManager.keepShowing) return
        adManager.prepareShow()
        SdkLogger.logDebug("WidgetAdView") { describeReadyBackup(placement) }
        // On success only the listener is called and "showed" is tracked, with no script or
        // network name attached.
        val showCb = { notifyShown(listener, format, placement) }
        // A show error goes back through onAdShowFail, which logs it, notifies the listener and
        // tracks "show_failed".
        val cb = { err: IKAdError -> reportError(scriptName, adNetworkName, err) }
        // The detail is applied before showAd is called, unlike WidgetAdCallback, which applies it
        // only after a successful show.
        adManager.applyWidgetDetail(detailDto)
        adManager.showAd(adData, format, showCb, cb, null)
    }

    /**
     * Load errors are ignored here: nothing is logged, tracked or forwarded.
     */
    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {}

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("WidgetAdView") { describeBackupShowFailure(placement, error) }
        listener?.onAdShowFail(error)
        AnalyticsLogger.trackAdEvent(format.value, "show_failed", placement, "error_code" to error.code.toString(), "message" to error.message)
    }

    /**
     * An impression is only tracked; the listener is not told.
     */
    override fun onAdShown(scriptName: String, adNetworkName: String) {
        AnalyticsLogger.trackAdEvent(format.value, "impression", placement, "script_name" to scriptName, "ad_network" to adNetworkName)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        listener?.onAdClick()
        AnalyticsLogger.trackAdEvent(format.value, "clicked", placement, "script_name" to scriptName, "ad_network" to adNetworkName)
    }
}

/**
 * Lets a one-argument error lambda call onAdShowFail with the script and network names it
 * captured.
 */
internal fun NativeBackupAdCallback.reportError(scriptName: String, adNetworkName: String, err: IKAdError) = onAdShowFail(err, scriptName, adNetworkName)
