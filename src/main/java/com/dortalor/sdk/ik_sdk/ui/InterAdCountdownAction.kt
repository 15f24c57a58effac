/*
 * Runs the close countdown for the native interstitial screen and loads a full-screen native ad
 * into its container. One Ref.LongRef timeout is shared by a child countdown coroutine and a
 * countdown timer kept on the activity. After the child views of the inflated native layout are
 * wired into the ad view, InterAdShowFlow starts in the activity's lifecycle scope with the label
 * view. runCountdown suspends until the countdown coroutine ends.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.activity.IkmInterAdActivity
import com.dortalor.android.sdk.widgets.IkmWALF
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InterAdCountdownAction(val timerText: TextView?, val activity: IkmInterAdActivity) {
    suspend fun CoroutineScope.runCountdown() {
        val timeOut = Ref.LongRef()
        val nativeCL = AdConfigRepository.getCustomNclDetail("ik_native_ct_it")
        // The timeout is read from the "ik_native_ct_it" entry and defaults to 11000 ms when the
        // entry or its value is null.
        timeOut.element = nativeCL?.timeOutClose ?: 11000L
        // 11000 ms is the floor, so a configured 6000 becomes 11000, while 15000 stays.
        if (timeOut.element < 11000L) timeOut.element =
            11000L

        val timerJob = launch {
            InterAdCountdownCoroutine(timeOut, timerText, activity).run()
        }
        // Shows integer seconds minus one: 11000 shows 10, and 15500 shows 15 - 1 = 14.
        timerText?.text = (timeOut.element / 1000 - 1).toString()

        // The timer is assigned to the activity before it starts and shares the timeout holder
        // with the coroutine.
        activity.countDownTimer = InterAdCountdownTimer(timeOut, timerText, activity)
        activity.countDownTimer?.start()

        var customAdsView: IkmWidgetAdView? =
            activity.findViewById(R.id.interAd_containerAds)

        val tempView =
            LayoutInflater.from(activity.applicationContext).inflate(
                R.layout.layout_native_full, null, false
            )
        // A root that is not an IkmWALF gives null, so all setup is skipped and InterAdShowFlow
        // receives a null ad view.
        val adView: IkmWALF? = tempView as? IkmWALF?
        adView?.setTitleView(adView.findViewById(R.id.custom_headline))
        adView?.setBodyView(adView.findViewById(R.id.custom_body))
        adView?.setCallToActionView(adView.findViewById(R.id.custom_call_to_action))
        adView?.setIconView(adView.findViewById(R.id.custom_app_icon))
        adView?.setMediaView(adView.findViewById(R.id.custom_media))
        adView?.setStoreView(adView.findViewById(R.id.custom_store))
        adView?.setStarRatingView(adView.findViewById(R.id.custom_rate))

        adView?.setTitleViewPor(adView.findViewById(R.id.custom_headlinePor))
        adView?.setBodyViewPor(adView.findViewById(R.id.custom_bodyPor))
        adView?.setCallToActionViewPor(adView.findViewById(R.id.custom_call_to_actionPor))
        adView?.setIconViewPor(adView.findViewById(R.id.custom_app_iconPor))
        adView?.setMediaViewPor(adView.findViewById(R.id.custom_mediaPor))

        adView?.setTitleViewPor2(adView.findViewById(R.id.custom_headlinePor2))
        adView?.setBodyViewPor2(adView.findViewById(R.id.custom_bodyPor2))
        adView?.setCallToActionViewPor2(adView.findViewById(R.id.custom_call_to_actionPor2))
        adView?.setIconViewPor2(adView.findViewById(R.id.custom_app_iconPor2))
        adView?.setStoreViewPor2(adView.findViewById(R.id.custom_storePor2))
        adView?.setStarRatingViewPor2(adView.findViewById(R.id.custom_ratePor2))

        adView?.setTitleViewSquare(adView.findViewById(R.id.custom_headlineSquare))
        adView?.setBodyViewSquare(adView.findViewById(R.id.custom_bodySquare))
        adView?.setCallToActionViewSquare(adView.findViewById(R.id.custom_call_to_actionSquare))
        adView?.setIconViewSquare(adView.findViewById(R.id.custom_app_iconSquare))
        adView?.setMediaViewSquare(adView.findViewById(R.id.custom_mediaSquare))
        adView?.setStoreViewSquare(adView.findViewById(R.id.custom_storeSquare))
        adView?.setStarRatingViewSquare(adView.findViewById(R.id.custom_rateSquare))

        adView?.setContainerNor(adView.findViewById(R.id.custom_containerAds))
        adView?.setContainerPor(adView.findViewById(R.id.custom_containerAdsPor))
        adView?.setContainerSquare(adView.findViewById(R.id.custom_containerAdsSquare))

        adView?.setCustomAnimateView(adView.findViewById(R.id.custom_actionContainerPor))
        adView?.setCustomAnimateView2(adView.findViewById(R.id.custom_actionContainerPor2))

        adView?.setMute(false)
        adView?.getMediaView()?.setMediaAdjustViewBounds(true)

        adView?.enableClickOutside()
        adView?.setRoundIconValue(activity.resources?.getDimensionPixelOffset(R.dimen.sdk_icon_round) ?: 0)

        // Shimmer is turned off and the loading view is shown before the show flow starts.
        customAdsView?.enableShimmer = false
        activity.findViewById<View>(R.id.interAd_loadingAds)?.visibility = View.VISIBLE
        // This view is not null-checked here, so a missing id passes null to InterAdShowFlow.
        val labelView = activity.findViewById<TextView>(R.id.interAd_timeAdText)

        // The flow is launched in the activity's lifecycleScope rather than the receiver scope. It
        // is not joined below, and cancelling the caller's scope does not cancel it, because its
        // lifetime follows the activity's.
        activity.lifecycleScope.launch {
            InterAdShowFlow(
                activity,
                adView,
                customAdsView, view = labelView
            ).run()
        }
        // Waits only for the countdown coroutine, not for the show flow.
        timerJob.join()
    }

}
