package com.dortalor.sdk.ik_sdk.core

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkFirstAdDto
import com.dortalor.sdk.ik_sdk.ads3.SecondDescComparator
import com.dortalor.sdk.ik_sdk.ads3.SecondDescPriorityComparator
import com.dortalor.sdk.ik_sdk.loader.AdHelper

/** The SDK's fixed keys and switches that its analytics read. */
object AdUnitKeys {
    /** The first ad's config when none is stored: an interstitial, the config's defaults. */
    val fallbackDto = IKSdkFirstAdDto()

    /** The paid-impression event, and the "all" event that is always sent beside it. */
    const val AD_REVENUE_EVENT_FALLBACK = "paid_ad_impression"
    const val AD_REVENUE_EVENT_SECONDARY = "paid_ad_impression_all"

    /** FCM tracking events ("ik_feature_fcm_track", "ik_sdk_f_token") are sent only when this is on. */
    @Volatile
    var fcmTrackingDisabled = false

    /** Per format, the SDK's default config (JSON) that a backup loader takes when the stored backup config has no ad unit; kept in its native library, absent here, so none. */
    val adUnitIds: Map<String, String?> = emptyMap()

    /** Adjust's app token and environment, and whether a Bigo/unattributed install source marks the user as a campaign user; the app sets them (Adjust starts with an empty token until then). */
    @Volatile
    var adjustToken = ""

    @Volatile
    var adjustEnvironment = "production"

    @Volatile
    var campaignMatchEnabled = false

    /** The app's key at the SDK's server, sent with each purchase upload; the app sets it (empty until then). */
    @Volatile
    var appKey = ""

    /** Backup ads are shown when a widget's own ad fails only while the backup flags switch them on ("enable_backup"). */
    val isBackupEnabled: Boolean
        get() = AdHelper.getFlagMap()?.get("enable_backup") == true

    /**
     * The adapters' units as (network, the adapter's showPriority, unit), the adapter with the highest showPriority first
     * and within it the unit with the highest adPriority; disabled adapters and units without id are left out.
     */
    fun sortAdUnitsByPriority(adapters: List<IKAdapterDto>): List<Triple<String, Int, IKAdUnitDto>> =
        adapters.filter { it.enable != false && it.adNetwork != null }
            .flatMap { adapter ->
                adapter.adData.orEmpty().filter { !it.adUnitId.isNullOrBlank() }
                    .map { Triple(adapter.adNetwork!!, adapter.showPriority ?: 0, it) }
            }
            .sortedWith(SecondDescPriorityComparator(SecondDescComparator()))
}
