package com.dortalor.android.sdk.data.dto.sdk.data

/** One screen's widget ad (banner, native, …): its format, whether the ad shows there and a banner's size. */
data class IKSdkProdWidgetDetailDto(
    var screenName: String? = null,
    var adFormat: String? = null,
    var enable: Boolean? = null,
    /** How a banner unit's size is worked out. */
    var adSize: IKAdSizeDto? = null,
    /** How many times a collapsible banner on the screen may collapse. */
    var collapseCount: Int? = null,
    /** False keeps the screen from a backup ad when its own fails. */
    var enableBackup: Boolean? = null,
    /** Seconds after which a shown widget ad is loaded again (as the older SDK's ad detail has it); none when unset. */
    var reloadTime: Long? = null,
)
