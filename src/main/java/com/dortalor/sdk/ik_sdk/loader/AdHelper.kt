/*
 * Keeps shared ad state in a singleton: a current loaded ad, a backup slot, and a cached flag map
 * keyed by format name. getAdForFormat maps each supported IKAdFormat to a flag key and returns
 * the shared loaded ad only when that flag is true. Each lookup goes through getFlagMap, which
 * starts a ConfigPairLoader load and reads loadState. hasIcon checks the network-specific native
 * ad object for an icon.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.google.android.gms.ads.nativead.NativeAd
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.ads.NativeAdHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object AdHelper {
    var loadedAd: IKSdkBaseLoadedAd<*>? = null
    var backupAd: IKSdkBaseLoadedAd<*>? = null

    /**
     * SupervisorJob stops one failed child coroutine from cancelling the others; children run on
     * the main dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var loadState: Pair<Long, HashMap<String, Boolean>?> = 0L to null

    fun getFlagMap(): HashMap<String, Boolean>? {
        scope.launch(SupervisorJob()) {
            ConfigPairLoader(this).load()
        }

        // Returns the cached map without waiting for the load just launched, so it can still be
        // null on early calls.
        return loadState.second
    }

    fun getAdForFormat(adFormat: IKAdFormat): IKSdkBaseLoadedAd<*>? {
        // A null map or a missing or false key gives null; e.g. with {"banner" to true}, BANNER
        // gets loadedAd but NATIVE gets null.
        return when (adFormat) {
            IKAdFormat.BANNER -> if (getFlagMap()?.get("banner") == true) loadedAd else null
            IKAdFormat.NATIVE -> if (getFlagMap()?.get("native") == true) loadedAd else null
            IKAdFormat.NATIVE_FULL -> if (getFlagMap()?.get("native_full") == true) loadedAd else null
            IKAdFormat.NATIVE_BANNER -> if (getFlagMap()?.get("native_banner") == true) loadedAd else null
            IKAdFormat.BANNER_COLLAPSE -> if (getFlagMap()?.get("collapse") == true) loadedAd else null
            IKAdFormat.BANNER_INLINE -> if (getFlagMap()?.get("banner_inline") == true) loadedAd else null
            IKAdFormat.BANNER_COLLAPSE_C1 -> if (getFlagMap()?.get("collapse_c1") == true) loadedAd else null
            IKAdFormat.BANNER_COLLAPSE_C2 -> if (getFlagMap()?.get("collapse_c2") == true) loadedAd else null
            else -> null
        }
    }


    fun logAdEvent(ad: IKSdkBaseLoadedAd<*>?, event: String?) {
        scope.launch(SupervisorJob()) {
        }
    }

    fun hasIcon(ad: IKSdkBaseLoadedAd<*>?): Boolean {
        val adNetwork = ad?.adNetwork ?: return false
        // A null ad, an unlisted network or a failed cast all end as null here, so the result is
        // false.
        return when (adNetwork) {
            AdNetwork.AD_MOB.value,
            AdNetwork.AD_MANAGER.value -> (ad.loadedAd as? NativeAd)?.icon

            AdNetwork.AD_MAX.value -> (ad.loadedAd as? NativeAdHolder)?.adData?.nativeAd?.icon

            else -> null
        } != null
    }
}
