/*
 * Writes BackupAdManager.isReady(false) into the caller's boolean reference, overwriting it; the
 * caller reads the result afterwards.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.sdk.ik_sdk.banner.BackupAdManager
import kotlin.jvm.internal.Ref

/**
 * INVOKE HELPER
 */
internal class BooleanFlagLoader(private val flag: Ref.BooleanRef) {
    suspend operator fun invoke() {
        flag.element = BackupAdManager.isReady(false)
    }
}
