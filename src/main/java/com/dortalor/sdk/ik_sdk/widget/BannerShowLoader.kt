/*
 * Picks a backup widget config for a banner, MREC or collapse slot and hands it to the matching
 * show method on the controller. load checks premium status and looks up the config. Failures are
 * reported through a ShowWidgetAdListener built for the resolved screen name. It then sets up the
 * tracker and dispatches on the config's adFormat string. The companion builds the log messages,
 * which are passed to logEvent as lambdas.
 */
package com.dortalor.sdk.ik_sdk.widget

import android.view.View
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

internal class BannerShowLoader(
    private val controller: IKWidgetAdViewCore,
    private val listener: IKShowWidgetAdListener?,
    private val format: IKAdFormat,
    private val screenName: String
) {

    companion object {

        fun describeStart(
            f: IKAdFormat,
            s: String,
            prodDetail: IKSdkProdWidgetDetailDto
        ): String {
            return "format: $f, screenNew: $s start show adFormat: ${prodDetail.adFormat}"
        }

        fun describeFailure(f: IKAdFormat, s: String): String {
            return "format: $f, screen: $s error: ${IKSdkErrorCode.USER_PREMIUM}"
        }

        fun describeNewScreen(f: IKAdFormat, s: String): String {
            return "format: $f, screenNew: $s"
        }

        fun describeNoData(f: IKAdFormat, s: String): String {
            return "format: $f, screenNew: $s " +
                "showFail: ${IKSdkErrorCode.NO_DATA_TO_LOAD_AD}"
        }
    }

    suspend fun load() {
        // Premium users fail here through the caller's listener, not the per-screen show listener
        // created below, and no pre_show event is tracked.
        if (!PremiumChecker.canShowAds()) {
            controller.logEvent("loadAdCoreB1") { describeFailure(format, screenName) }
            listener?.onAdShowFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            return
        }
        // Screen-specific backup config first, then the shared backup config
        val prodDetail = when (format) {
            IKAdFormat.BANNER_INLINE,
            IKAdFormat.MREC -> {
                AdConfigRepository.getProdWidgetDetail(screenName + "_bup_inline")
                    ?: AdConfigRepository.getProdWidgetDetail("backup_banner_inline")
            }

            IKAdFormat.BANNER_COLLAPSE -> {
                AdConfigRepository.getProdWidgetDetail(screenName + "_bup_cl")
                    ?: AdConfigRepository.getProdWidgetDetail("backup_banner_cl")
            }

            else -> null
        }

        // With no config found, logging and the pre_show event use the fixed name "backup_banner".
        val newScreen = prodDetail?.screenName ?: "backup_banner"
        controller.logEvent("loadAdCoreB1") { describeNewScreen(format, newScreen) }
        controller.trackEvent("pre_show", newScreen)
        val showListener =
            ShowWidgetAdListener(controller, newScreen)
        // Visibility is checked before the null and enable checks, so a GONE view reports
        // VIEW_GROUP_NOT_VISIBLE even when no config exists.
        if (controller.visibility == View.GONE) {
            showListener.onAdShowFail(
                IKAdError(
                    IKSdkErrorCode.VIEW_GROUP_NOT_VISIBLE,
                    "2"
                )
            )
            return
        }

        if (prodDetail == null) {
            showListener.onAdShowFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
            return
        }

        // enable is nullable; null counts as disabled, the same as false.
        if (prodDetail.enable != true) {
            showListener.onAdShowFail(IKAdError(IKSdkErrorCode.DISABLE_SHOW))
            return
        }

        // Only an enabled config reaches this point, and isAdLoaded is cleared before any show
        // call.
        controller.isAdLoaded = false
        controller.logEvent("loadAdCoreB1") { describeStart(format, newScreen, prodDetail) }
        val tracker = controller.adEventTracker
        // The tracker keeps the caller's screenName, not newScreen; a null adFormat is stored as
        // an empty string.
        tracker.screen = screenName
        tracker.adFormat = prodDetail.adFormat ?: ""
        tracker.resetRecallAd()
        // Collapse C1 and C2 configs skip this pre-show report.
        if (prodDetail.adFormat != IKAdFormat.BANNER_COLLAPSE_C1.value &&
            prodDetail.adFormat != IKAdFormat.BANNER_COLLAPSE_C2.value
        ) {
            controller.adEventTracker.reportPreShow(controller.adEventTracker.screen, AdScriptName.getShowValue())
        }
        controller.prepareShow()
        controller.applyWidgetDetail(prodDetail)
        // Dispatch follows the config's adFormat, not the format passed in, so an MREC slot shows
        // a native ad if its config says so. Banner, inline/MREC and collapse get the caller's
        // screenName; native and collapse C1/C2 get newScreen.
        when (prodDetail.adFormat) {
            IKAdFormat.BANNER.value -> {
                controller.showBanner(screenName, showListener, prodDetail)
            }
            IKAdFormat.BANNER_INLINE.value,
            IKAdFormat.MREC.value -> {
                controller.showInline(screenName, showListener, prodDetail, false)
            }
            IKAdFormat.BANNER_COLLAPSE.value -> {
                controller.showBannerCollapse(screenName, showListener, prodDetail)
            }
            IKAdFormat.NATIVE.value -> {
                controller.showNativeNormal(newScreen, showListener, prodDetail)
            }
            IKAdFormat.NATIVE_BANNER.value -> {
                controller.showNativeBanner(newScreen, showListener, prodDetail)
            }
            IKAdFormat.BANNER_COLLAPSE_C1.value -> {
                controller.showBannerCollapseC1(newScreen, showListener, prodDetail)
            }
            IKAdFormat.BANNER_COLLAPSE_C2.value -> {
                controller.showBannerCollapseC2(newScreen, showListener, prodDetail)
            }
            else -> {
                // An adFormat matching none of the known values ends here with NO_DATA_TO_LOAD_AD.
                controller.logEvent("loadAdCoreB1") { describeNoData(format, newScreen) }
                showListener.onAdShowFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            }
        }
    }
}
