package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import kotlinx.coroutines.async

internal class RegionCodeResolver(private val context: Context) {

    /**
     * Returns a lowercase region code, or "ik_ukn" when no source gives a non-blank value.
     */
    suspend fun resolve(scope: kotlinx.coroutines.CoroutineScope): String {
        // The three sources are looked up in parallel.
        val simDeferred = scope.async { SimCountryLoader(context).load() }
        val networkDeferred = scope.async { NetworkCountryLoader(context).load() }
        val ipapiDeferred = scope.async { IpapiLoader(context).load() }

        // Every source is awaited in turn; SIM wins over network, network over
        // the IP lookup. Any failure leaves the region unresolved.
        val region = runCatching {
            // Blank results count as missing, so an empty SIM country falls through to network,
            // then IP.
            val sim = simDeferred.await()?.takeIf { it.isNotBlank() }
            val network = networkDeferred.await()?.takeIf { it.isNotBlank() }
            val ipapi = ipapiDeferred.await()?.takeIf { it.isNotBlank() }
            sim ?: network ?: ipapi
        }.getOrNull()

        val resolvedRegion = region?.lowercase()

        return if (!resolvedRegion.isNullOrBlank()) resolvedRegion else "ik_ukn"
    }
}
