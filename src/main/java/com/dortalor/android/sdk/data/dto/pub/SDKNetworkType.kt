package com.dortalor.android.sdk.data.dto.pub

/** How the device is connected, as the SDK's network monitor sees it. */
enum class SDKNetworkType {
    NotConnect,
    TypeWifi,
    TypeMobileData,
    TypeEthernet,
    TypeOther,
}
