/*
 * Relays an Ad Manager banner view's AdListener events: the load outcome goes once to the
 * AdLoadCallback held in callbackRef, while clicks and impressions are logged through the loader
 * and passed to eventListener with placement and the loader's label. On load it also records the
 * response's mediation group as a Firebase user property.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context
import android.os.BaseBundle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import kotlin.jvm.internal.Ref

class BannerCoreAdListener(
    val callbackRef: Ref.ObjectRef<Any?>,
    val context: Context?,
    val adView: AdManagerAdView,
    val loader: AdManagerCollapsibleBanner,
    val eventListener: WidgetShowEventListener,
    val placement: String
) : AdListener() {

    override fun onAdClicked() {
        loader.logEvent("loadCoreAd onAdClicked")
        eventListener.onAdClicked(placement, loader.label)
    }

    override fun onAdClosed() {
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        val adLoadCallback = callbackRef.element as AdLoadCallback<*>?
        if (adLoadCallback != null) {
            adLoadCallback.onAdFailedToLoad(IKAdError(loadAdError))
        }
        // Clearing the ref makes the callback one-shot, so a later load or failure of the same
        // view finds null and reports nothing.
        this.callbackRef.element = null
    }

    override fun onAdOpened() {
    }

    override fun onAdImpression() {
        loader.logEvent("loadCoreAd onAdImpression")
        eventListener.onAdImpression(placement, loader.label)
    }

    override fun onAdLoaded() {
        val context = this.context
        val bundle: BaseBundle?
        val responseInfo: ResponseInfo? = this.adView.responseInfo
        if (responseInfo != null) {
            bundle = responseInfo.responseExtras
        } else {
            bundle = null
        }

        // This runs only when there is a context and the response extras hold
        // mediation_group_name. The group name becomes the user property's name and
        // mediation_ab_test_variant its value.
        if (context != null) {
            if (bundle != null) {
                val groupName = bundle.getString("mediation_group_name")
                if (groupName != null) {
                    FirebaseAnalytics.getInstance(context).setUserProperty(groupName, bundle.getString("mediation_ab_test_variant"))
                }
            }
        }

        // The loaded view itself is handed to the callback as the ad.
        val adLoadCallback = this.callbackRef.element as AdLoadCallback<AdManagerAdView>?
        if (adLoadCallback != null) {
            adLoadCallback.onAdLoaded(this.adView)
        }
        this.callbackRef.element = null
    }

}
