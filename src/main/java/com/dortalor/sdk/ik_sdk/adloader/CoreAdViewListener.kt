/*
 * Listens on a banner AdView and routes AdMob's events into two shared holders. A load outcome
 * goes once to the callback in callbackHolder, which is then cleared. Clicks and impressions go to
 * the listener of the loaded ad in loadedAdHolder, tagged with the loader's current network. On
 * success, when a context is available, it also records mediation details in Firebase Analytics.
 */
package com.dortalor.sdk.ik_sdk.adloader

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import kotlin.jvm.internal.Ref

class CoreAdViewListener(
    private val callbackHolder: Ref.ObjectRef<AdLoadCallback<Any>?>,
    private val appContext: Context?,
    private val adView: AdView,
    private val adLoader: AdMobBannerLoader,
    private val loadedAdHolder: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>
) : AdListener() {

    override fun onAdLoaded() {
        appContext?.let { context ->
            adView.responseInfo?.responseExtras?.let { extras ->
                // Report the mediation group and its A/B test variant as a user property
                val groupName = extras.getString("mediation_group_name")
                // The group name becomes the user property key and the variant becomes its value.
                // Without a group name nothing is recorded, and a missing variant is passed as
                // null.
                if (groupName != null) {
                    FirebaseAnalytics.getInstance(context).setUserProperty(
                        groupName,
                        extras.getString("mediation_ab_test_variant")
                    )
                }
            }
        }
        callbackHolder.element?.onAdLoaded(adView)
        callbackHolder.element = null
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        callbackHolder.element?.onAdFailedToLoad(IKAdError(adError))
        callbackHolder.element = null
    }

    override fun onAdOpened() {}

    override fun onAdClicked() {
        adLoader.log("loadCoreAd onAdClicked")
        // Nothing is forwarded until loadedAdHolder holds an ad that has a listener.
        loadedAdHolder.element?.listener?.onAdClicked(adLoader.adNetwork.value)
    }

    override fun onAdImpression() {
        adLoader.log("loadCoreAd onAdImpression")
        loadedAdHolder.element?.listener?.onAdDisplayed(adLoader.adNetwork.value)
    }

    override fun onAdClosed() {}
}
