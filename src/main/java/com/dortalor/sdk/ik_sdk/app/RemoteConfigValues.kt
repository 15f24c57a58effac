package com.dortalor.sdk.ik_sdk.app

import java.util.concurrent.ConcurrentHashMap

/** The remote-config values of the last fetch, by key (typed as RemoteConfigManager gives them). */
object RemoteConfigValues {
    @JvmField
    val values: MutableMap<String, Any?> = ConcurrentHashMap()
}
