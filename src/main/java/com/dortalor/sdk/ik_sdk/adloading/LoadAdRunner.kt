/*
 * Starts one ad load through the loader with the given scope, context and adapter data, passing
 * true and a LoadAdCallback that gets the shared result ref and the loader.
 */
package com.dortalor.sdk.ik_sdk.adloading

import android.content.Context
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class LoadAdRunner(
    private val loader: AdLoadTracker,
    private val scope: CoroutineScope,
    private val context: Context,
    private val dto: IKAdapterDto,
    private val result: Ref.ObjectRef<Any?>
) {

    suspend fun run() {
        loader.log("loadAd run")
        loader.loadAd(
            scope,
            context,
            dto,
            true,
            LoadAdCallback(result, loader)
        )
    }
}
