/*
 * Runs the show path for a banner placement as an extension on AdShowManager. When
 * PremiumChecker.isPremium() returns true, a banner view that exists but is GONE stops the show
 * with VIEW_GROUP_NOT_VISIBLE. Otherwise the code logs pre_show, sets the tracker's per-show
 * fields and resolves the banner detail from the config flow. It then resets and prepares show
 * state and hands off to showWidget unless the detail is disabled. When isPremium() returns false
 * it records a USER_PREMIUM failure instead.
 */
package com.dortalor.sdk.ik_sdk.widget

import android.view.View
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.coroutines.BlockRunner
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

    suspend fun AdShowManager.showBanner() {
        // A true result lets the banner be shown; false skips it for premium users.
        if (PremiumChecker.isPremium()) {
            val currentBannerView = bannerView
            // A null bannerView passes this check. Only an existing view whose visibility is
            // exactly GONE stops the show; INVISIBLE does not.
            if (currentBannerView != null && currentBannerView.visibility == View.GONE) {
                runLoadAction("loadSAWAd") {
                    "showFail: ${IKSdkErrorCode.VIEW_GROUP_NOT_VISIBLE}"
                }

                // Giving launch its own SupervisorJob detaches the logging coroutine from scope's
                // job, so a failure in it cannot cancel scope's other children. The function
                // returns without waiting for the log.
                scope.launch(SupervisorJob(),
                    block = BlockRunner {
                        val error = IKAdError(IKSdkErrorCode.VIEW_GROUP_NOT_VISIBLE)
                        logEvent(
                            "show_failed",
                            placement,

                            Pair("error_code", "${error.code}"),
                            Pair("message", error.message)
                        )
                    }
                )
                return
            }

            logEvent("pre_show", placement)
            // The shared tracker's screenName, adFormat and isTracked are set before
            // reportPreShow, which uses getShowValue's default argument.
            eventTracker.apply {
                screenName = placement
                adFormat = "banner"
                isTracked = false
                reportPreShow(placement, AdScriptName.getShowValue())
            }
            val showBannerListener = WidgetAdEventListener(this)
            val widgetConfig = adConfigRepositoryFlow.value
            // With no config, or no detail for this placement, a default detail with enable = true
            // is used, so the banner is still attempted.
            val bannerDetailDto = widgetConfig
                ?.getProdWidgetDetailByFormat(placement, IKAdFormat.BANNER)
                ?: IKSdkProdWidgetDetailDto(placement, IKAdFormat.BANNER.value, enable = true)

            // This runs before the enable check, so a disabled placement still leaves the manager
            // reset and prepared.
            resetShowState()
            prepareShow()

            if (bannerDetailDto.enable != true) {
                // The disabled case fails through the same listener that showWidget would receive.
                showBannerListener.onAdShowFail(IKAdError(IKSdkErrorCode.DISABLE_SHOW))
                return
            }

            showWidget(placement, showBannerListener, bannerDetailDto)
        } else {
            runLoadAction("loadSAWAd") {
                "showFail: ${IKSdkErrorCode.USER_PREMIUM}"
            }

            scope.launch(SupervisorJob(),
                block = BlockRunner {
                    val error = IKAdError(IKSdkErrorCode.USER_PREMIUM)
                    logEvent(
                        "show_failed",
                        placement,

                        Pair("error_code", "${error.code}"),
                        Pair("message", error.message)
                    )
                }
            )
            return
        }
    }
