/*
 * Destroys a loaded ad, held either inside an IKSdkBaseLoadedAd wrapper or as a bare fallback
 * object, choosing the destroy call by the ad's runtime type.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.ads.AdFlags
import com.dortalor.sdk.ik_sdk.ads.NativeAdHolder
import kotlinx.coroutines.CoroutineScope

class AdViewDestroyer(
    private val scope: CoroutineScope,
    private val adData: IKSdkBaseLoadedAd<*>?,
    private val fallbackAd: Any?
) {

    fun destroy() {
        adData?.removeListener()

        // The wrapped loadedAd wins over fallbackAd, which is used only when adData or its
        // loadedAd is null; errors from each destroy are swallowed so cleanup continues.
        when (val ad = adData?.loadedAd ?: fallbackAd) {
            is NativeAd ->
                try { ad.destroy() } catch (e: Throwable) {}

            is AdView ->
                try { ad.destroy() } catch (e: Throwable) {}

            is AdManagerAdView ->
                try { ad.destroy() } catch (e: Throwable) {}

            else ->
                if (AdFlags.isMaxAdView(ad)) {
                    try { (ad as? MaxAdView)?.destroy() } catch (e: Throwable) {}
                } else if (AdFlags.isNativeHolder(ad)) {
                    try { (ad as? NativeAdHolder)?.loader?.destroy() }
                    catch (e: Throwable) {}
                }
        }

        // Clearing loadedAd after destroying means the wrapper no longer holds the destroyed ad.
        adData?.loadedAd = null
        adData?.removeListener()
    }
}
