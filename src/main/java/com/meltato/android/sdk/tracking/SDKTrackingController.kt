/*
 * Collects static, Java-callable entry points that forward app, screen and ad events to a tracking
 * helper, Firebase Analytics and Adjust. Most methods fetch the context from the application
 * object themselves. Several trackingAllAds overloads fill fixed values for arguments the caller
 * leaves out, such as the placement and eCPM slots. A paid ad impression is reported twice, once
 * under a name picked by a global flag and once under a combined name, and then as ad revenue.
 * Exceptions from the Firebase and revenue calls are swallowed.
 */
package com.meltato.android.sdk.tracking

import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.dortalor.android.sdk.IKBaseApplication
import com.meltato.android.sdk.model.dto.ActionAdsName
import com.meltato.android.sdk.model.dto.ActionWithAds
import com.meltato.android.sdk.model.dto.AdsPlatformFormatName
import com.meltato.android.sdk.model.dto.AdsPlatformName
import com.meltato.android.sdk.model.dto.StatusAdsResult
import com.meltato.android.sdk.model.dto.TrackingEventName
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.sdk_bmik.AppHandler
import com.google.sdk_bmik.TrackingHelper

object SDKTrackingController {

    @JvmStatic
    fun customizeTracking(context: Context?, eventName: String, vararg param: Pair<String, String>) {
        TrackingHelper.trackCustomEvent(context, eventName, *param)
    }

    @JvmStatic
    fun logScreenAction(context: Context?, screen: String?, action: String?) {
        // Both name arguments get the same fixed value whatever screen the caller is on. The
        // caller's screen and action are passed only in the later slots.
        val name = "PremiumActivity"
        TrackingHelper.trackScreenAction(context, name, name, screen, action)
    }

    @JvmStatic
    fun measureAdRevenue(adUnitName: String?, adFormat: String?, adSource: String?, revenue: Double) {
        // The context can be null. In that case no FirebaseAnalytics instance is made, the safe
        // call skips logEvent, and nothing is recorded.
        val context = IKBaseApplication.Companion.context()
        try {
            val firebaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
            val bundle = Bundle().apply {
                // The platform and currency are fixed here. Only the unit, format, source and
                // value vary per call.
                putString(FirebaseAnalytics.Param.AD_PLATFORM, "applovin")
                putString(FirebaseAnalytics.Param.AD_UNIT_NAME, adUnitName)
                putString(FirebaseAnalytics.Param.AD_FORMAT, adFormat)
                putString(FirebaseAnalytics.Param.AD_SOURCE, adSource)
                putDouble(FirebaseAnalytics.Param.VALUE, revenue)
                putString(FirebaseAnalytics.Param.CURRENCY, "USD")
            }
            // Any Exception raised while building or logging the event is caught and ignored, so
            // revenue logging never interrupts the caller.
            firebaseAnalytics?.logEvent("ad_impression", bundle)
        } catch (e: Exception) {

        }
    }

    @JvmStatic
    fun trackingAllAds(
        actionName: ActionAdsName, statusResult: StatusAdsResult, screen: String,
        actionWithAds: ActionWithAds, placement: String?, format: String?
    ) {
        // This overload has no eCPM parameter, so the value slot receives the string "0". Compare
        // the valueEcpm overload, which sends the number as text.
        TrackingHelper.trackAdsAction(
            IKBaseApplication.Companion.context(),
            actionName,
            statusResult,
            screen,
            actionWithAds,
            placement,
            "0",
            format
        )
    }

    @JvmStatic
    fun trackingAllApp(
        context: Context?, eventName: TrackingEventName, vararg event: Pair<String, String>
    ) {
        TrackingHelper.trackAppEvent(context, eventName, *event)
    }

    @JvmStatic
    fun trackingCustomAdjust(token: String?) {
        // Null, empty or whitespace-only tokens return early, so no AdjustEvent is ever built from
        // them.
        if (token.isNullOrBlank()) return
        val event = AdjustEvent(token)
        Adjust.trackEvent(event)
    }

    @JvmStatic
    fun trackingCustomPaidAd(
        adsPlatformName: AdsPlatformName,
        platformAdId: String?,
        value: Double,
        currency: String?,
        nameAdType: String?,
        ad_name: String?,
        format: AdsPlatformFormatName,
        originScreen: String?
    ) {
        // The global flag picks the first event's name, and isAdjust is its inverse. With the flag
        // false, "paid_ad_impression" is sent with true. With the flag true,
        // "paid_ad_impression_custom" is sent with false.
        val isCustom = AppHandler.isCustomPaidImpression
        val isAdjust = !isCustom

        TrackingHelper.trackPaidAdImpression(
            IKBaseApplication.Companion.context(),
            if (isCustom) {
                "paid_ad_impression_custom"
            } else {
                "paid_ad_impression"
            },
            adsPlatformName,
            value,
            currency,
            nameAdType,
            ad_name,
            format,
            platformAdId,
            originScreen,
            isAdjust
        )

        // This second report is sent on every call regardless of the flag. Its last argument is
        // always false.
        TrackingHelper.trackPaidAdImpression(
            IKBaseApplication.Companion.context(),
            "paid_ad_impression_all",
            adsPlatformName,
            value,
            currency,
            nameAdType,
            ad_name,
            format,
            platformAdId,
            originScreen,
            false
        )
        // A null currency falls back to "USD". The ad_type map uses "interstitial" for both
        // OPEN_AD and INTERSTITIAL. Any format not listed becomes the literal string "null".
        try {
            // failures of the revenue tracking call are ignored
            TrackingHelper.trackAdRevenue(
                value,
                currency ?: "USD",
                hashMapOf(
                    "ad_type" to when (format) {
                        AdsPlatformFormatName.BANNER -> "banner"
                        AdsPlatformFormatName.NATIVE -> "native"
                        AdsPlatformFormatName.REWARDED_VIDEO -> "rewarded_video"
                        AdsPlatformFormatName.OPEN_AD, AdsPlatformFormatName.INTERSTITIAL -> "interstitial"
                        else -> "null"
                    }
                )
            )
        } catch (e: Throwable) {
        }

    }

    @JvmStatic
    fun trackingAllApp(eventName: String, vararg event: Pair<*, *>) {
        // Unlike the TrackingEventName overload, this one takes a free-form event name and untyped
        // pairs. It uses the application context instead of one supplied by the caller.
        TrackingHelper.trackNamedEvent(
            IKBaseApplication.Companion.context(),
            eventName,
            *event
        )
    }

    @JvmStatic
    fun trackingAllAds(
        actionName: ActionAdsName, statusResult: StatusAdsResult, screen: String,
        actionWithAds: ActionWithAds, placement: String?, valueEcpm: Long,
        format: String?
    ) {
        // The eCPM is sent as decimal text; for example, 1500L becomes "1500".
        TrackingHelper.trackAdsAction(
            IKBaseApplication.Companion.context(),
            actionName,
            statusResult,
            screen,
            actionWithAds,
            placement,
            valueEcpm.toString(),
            format
        )
    }

    @JvmStatic
    fun trackingAllAds(
        actionName: ActionAdsName, statusResult: StatusAdsResult, screen: String,
        actionWithAds: ActionWithAds, placement: String?, valueEcpm: Long,
        format: String?,
        vararg event: Pair<String, String>
    ) {
        // Same as the overload above, but the extra key/value pairs are forwarded through the
        // helper's params variant.
        TrackingHelper.trackAdsActionWithParams(
            IKBaseApplication.Companion.context(),
            actionName,
            statusResult,
            screen,
            actionWithAds,
            placement,
            valueEcpm.toString(),
            format,
            *event
        )
    }

    @JvmStatic
    fun trackingAllAds(
        actionName: ActionAdsName, statusResult: StatusAdsResult, screen: String,
        actionWithAds: ActionWithAds, format: String?
    ) {
        // With no placement given, the placement slot gets "unknown" and the eCPM slot gets an
        // empty string.
        TrackingHelper.trackAdsAction(
            IKBaseApplication.Companion.context(),
            actionName,
            statusResult,
            screen,
            actionWithAds,
            "unknown",
            "",
            format
        )
    }

    @JvmStatic
    fun trackingAllAds(
        actionName: ActionAdsName, statusResult: StatusAdsResult, screen: String,
        actionWithAds: ActionWithAds, vararg event: Pair<String, String>
    ) {
        // The basic helper variant receives no placement, eCPM or format, only the action fields
        // and the optional pairs.
        TrackingHelper.trackAdsActionBasic(
            IKBaseApplication.Companion.context(),
            actionName,
            statusResult,
            screen,
            actionWithAds,
            *event
        )
    }
}
