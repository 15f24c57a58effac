/*
 * Loads the side-lock activity's own application icon through its package manager, or returns null
 * when none is available.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.graphics.drawable.Drawable
import com.dortalor.android.sdk.activity.IkmASideLock

class SideLockAppIconLoader(
    private val lock: IkmASideLock
) {

    suspend fun load(): Drawable? {
        val pm = lock.packageManager ?: return null
        return pm.getApplicationIcon(lock.packageName)
    }
}
