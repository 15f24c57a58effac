package com.dortalor.android.sdk.data.dto.sdk.data

/** The first (splash) ad's config from sdk_data_first_config, stored in ik_prod_first_config. */
data class IKSdkFirstAdDto(
    var idAuto: Int = 0,
    var adFormat: String? = null,
    var adNetwork: String? = null,
    var backupAdFormat: String? = null,
    var backupAdEnable: Boolean? = null,
    var timeOut: Long? = null,
    var timeExtend: Long? = null,
    var timeReload: Long? = null,
    var timeOutSoon: Long? = null,
    var timeOutWaitLoading: Long? = null,
    var enableTimeOutWaitLoading: Boolean? = null,
    var disableAd: Boolean? = null,
    var disableDataLocal: Boolean? = null,
    var enableBid: Boolean? = null,
    var customLabel: String? = null,
)
