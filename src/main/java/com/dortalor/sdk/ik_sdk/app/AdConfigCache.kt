package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto

/**
 * Process-wide mutable holder. For the open, reward and rewarded-inter loaders, a null cache means
 * not loaded yet or last load failed.
 */
object AdConfigCache {
    var interConfigCache: IKAdapterDto? = null
    var bannerConfigCache: IKAdapterDto? = null
    var nativeConfigCache: IKAdapterDto? = null
    /** Cache của FetchOpenConfig. */
    var openConfigCache: IKAdapterDto? = null
    /** Cache của FetchRewardConfig. */
    var rewardConfigCache: IKAdapterDto? = null
    /** Cache của FetchRewardedInterConfig. */
    var rewardedInterConfigCache: IKAdapterDto? = null
    var splashConfigCache: IKAdapterDto? = null
    var appOpenConfigCache: IKAdapterDto? = null
    var collapsibleConfigCache: IKAdapterDto? = null
    var adaptiveConfigCache: IKAdapterDto? = null
    var exitConfigCache: IKAdapterDto? = null
    var adUnitMap: HashMap<Any?, Any?> = hashMapOf()

    var pendingMessage: String = ""

    /**
     * Starts empty, and an empty level makes both isAmLevel and isSdkLevelEnabled return false.
     */
    var sdkLevel: String = ""

    /** true khi level là lvAm. */
    fun isAmLevel(): Boolean = sdkLevel == "lvAm"

    /**
     * true khi level là lv1, lvSdk, lvAm hoặc lvTracking.
     */
    fun isSdkLevelEnabled(): Boolean =
        sdkLevel == "lv1"
                || sdkLevel == "lvSdk"
                || sdkLevel == "lvAm"
                || sdkLevel == "lvTracking"

}
