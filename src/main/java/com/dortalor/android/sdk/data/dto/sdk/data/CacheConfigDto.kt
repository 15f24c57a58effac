package com.dortalor.android.sdk.data.dto.sdk.data

/**
 * The remote config's cache config (cache_config): the stored config is fetched again once [cacheTime] seconds have
 * passed since it was stored, or at once when [forgeUpdate] is set.
 */
data class CacheConfigDto(
    var cacheTime: Long = 0L,
    var forgeUpdate: Boolean = false,
)
