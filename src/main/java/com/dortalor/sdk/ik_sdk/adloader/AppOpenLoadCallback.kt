/*
 * Forwards the result of an app open ad request to a one-shot AdLoadCallback held in a shared Ref.
 * On success it records the mediation group to Firebase Analytics when the response carries one,
 * builds the loaded-ad wrapper through the loader, stores it in loadedAdRef and then notifies. On
 * failure it wraps the error in IKAdError. Both paths clear callbackRef after use, so any later
 * event finds null and notifies no one.
 */
package com.dortalor.sdk.ik_sdk.adloader

import com.dortalor.sdk.ik_sdk.ads5.OpenEventBase
import android.content.Context
import android.os.BaseBundle
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class AppOpenLoadCallback(
    private val loader: OpenEventBase,
    private val callbackRef: Ref.ObjectRef<AdLoadCallback?>,
    private val adUnitId: String,
    private val context: Context?,
    private val loadedAdRef: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
    private val startTime: Long,
    private val adUnit: IKAdUnitDto,
    private val scope: CoroutineScope
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        loader.log("loadCoreAd onAdFailedToLoad, $error")
        // The safe call skips notifying when the callback was already consumed or never set.
        callbackRef.element?.onLoadFailed(
            loader,
            IKAdError(error), adUnitId
        )
        // Clearing here keeps the callback to one notification per load.
        callbackRef.element = null
    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        super.onAdLoaded(appOpenAd)
        loader.log("loadCoreAd onAdLoaded")

        // Report the mediation group as a user property when present.
        val responseExtras: BaseBundle? = appOpenAd.responseInfo.responseExtras
        if (context != null && responseExtras != null) {
            // The group name becomes the property name and the A/B variant its value; a missing
            // variant sets a null value.
            val groupName = responseExtras.getString("mediation_group_name")
            if (groupName != null) {
                FirebaseAnalytics.getInstance(context)
                    .setUserProperty(
                        groupName,
                        responseExtras.getString("mediation_ab_test_variant")
                    )
            }
        }

        // The wrapper is stored before onLoaded runs, so whoever reads loadedAdRef during that
        // call already sees the new ad.
        loadedAdRef.element =
            loader.buildLoadedAd(appOpenAd, adUnit, startTime)
        callbackRef.element?.onLoaded(loader, loadedAdRef.element, adUnitId)
        callbackRef.element = null
    }
}
