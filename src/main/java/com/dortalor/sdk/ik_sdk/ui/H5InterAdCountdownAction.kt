/*
 * Starts the close countdown for the H5 interstitial screen, then builds a full-screen native ad
 * and passes it with adUrl to the activity's ad container to load. One Ref.LongRef timeout is
 * shared by a child countdown coroutine and a countdown timer kept on the activity. The child
 * views of the inflated layout are wired into the ad view, and the container reports the result to
 * an H5InterAdListener. runCountdown suspends until the countdown coroutine ends.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.activity.IKInterAdH5Activity
import com.dortalor.android.sdk.widgets.IkmWALF
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class H5InterAdCountdownAction(
    val timerText: TextView?,
    val activity: IKInterAdH5Activity,
    private val adUrl: String,
    val adImage: ImageView,
) {
    suspend fun CoroutineScope.runCountdown() {
        val timeOut = Ref.LongRef()
        val nativeCL = AdConfigRepository.getCustomNclDetail("ik_native_inter")
        // The timeout is read from the "ik_native_inter" entry and falls back to 5000 ms when the
        // entry or its value is null.
        timeOut.element = nativeCL?.timeOutClose ?: 5000L
        // Values below 5000 ms are raised to 5000, so a configured 3000 becomes 5000, while 8000
        // is kept.
        if (timeOut.element < 5000L) timeOut.element =
            5000L


        val timerJob = launch {
            H5AdCountdownCoroutine(
                timeOut, activity, timerText, adImage
            ).run()
        }
        // Shows whole seconds minus one, using integer division: 5000 shows 4, and 7500 shows 7 -
        // 1 = 6.
        timerText?.text = (timeOut.element / 1000 - 1).toString()

        // The timer is stored on the activity before it starts and gets the same timeout holder as
        // the coroutine.
        activity.countDownTimer = H5AdCountdownTimer(timeOut, timerText, activity, adImage)
        activity.countDownTimer?.start()

        var customAdsView: IkmWidgetAdView? =
            activity.findViewById(R.id.interAd_containerAds)


        val tempView =
            LayoutInflater.from(activity.applicationContext).inflate(
                R.layout.layout_native_full, null, false
            )
        // If the layout root is not an IkmWALF, the cast gives null and every setup call below is
        // skipped. If either this view or the container is null, no load starts.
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

        customAdsView?.enableShimmer = false
        // The loading view made visible here is hidden again by H5InterAdListener.onAdShowed.
        activity.findViewById<View>(R.id.interAd_loadingAds)?.visibility = View.VISIBLE
        // This view must exist, because the !! check below throws NullPointerException when the
        // layout lacks the id, which ends runCountdown before any load starts.
        val labelView = activity.findViewById<TextView>(R.id.interAd_timeAdText)
        val timeAdImage = activity.findViewById<ImageView>(R.id.interAd_timeAdImage)
        // the timer label is required by the show listener
        labelView!!
        if (adView != null && customAdsView != null) {
            customAdsView.loadAdFS(adView, adUrl, H5InterAdListener(activity, labelView, timeAdImage))
        }
        // Suspends until the countdown coroutine completes, so the caller resumes only after the
        // countdown ends or is cancelled.
        timerJob.join()
    }
}
