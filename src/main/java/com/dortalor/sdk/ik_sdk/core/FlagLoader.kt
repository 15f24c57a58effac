/*
 * Writes AdLoaderHub.isReady(false) into the caller's shared boolean reference, overwriting its
 * previous value.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.sdk.ik_sdk.loader.AdLoaderHub
import kotlin.jvm.internal.Ref

internal class FlagLoader(private val flag: Ref.BooleanRef) {
    suspend operator fun invoke() {
        flag.element = AdLoaderHub.isReady(false)
    }
}
