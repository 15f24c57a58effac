package com.dortalor.sdk.ik_sdk.config2

import android.app.Activity
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import kotlinx.coroutines.launch

/** The splash's first ad: [preload] preloads it when the splash opens, [Display] shows it when the splash flow asks (ShowAdCoroutine). */
object SplashFirstAd {
    /** Preloads the first ad for [screen]: an interstitial, then an app-open ad; [listener] hears the interstitial's load. */
    fun preload(activity: Activity, screen: String, listener: IKLoadAdListener?) {
        AdManager.adScope.launch {
            AdManager.loadAd(activity, IKAdFormat.INTER, screen, listener)
            AdManager.loadAd(activity, IKAdFormat.OPEN, screen, null)
        }
    }

    object Display {
        /**
         * Shows the first ad on the splash through the SDK's first-ad flow (ShowAdCoroutine → ShowFirstAdCoroutine):
         * as the first-ad config names it, the interstitial when one is ready, else the app-open ad of the "start"
         * screen when the config enables it. The listener hears onAdsShowed/onAdsDismiss, or onAdsShowFail when
         * nothing can show; after 6 s without an end it hears onAdsDismiss.
         */
        fun show(activity: Activity, listener: IKShowAdListener) {
            AdManager.adScope.launch { ShowAdCoroutine(activity, listener).run() }
        }
    }
}
