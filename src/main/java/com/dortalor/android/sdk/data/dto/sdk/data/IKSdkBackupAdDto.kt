package com.dortalor.android.sdk.data.dto.sdk.data

/** The backup (default) ad config per format, stored in ik_sdk_default_config. */
data class IKSdkBackupAdDto(
    var idAuto: Int? = null,
    var adConfigs: Map<String, IKAdapterDto>? = null,
)
