/*
 * Returns the host app's launcher icon by asking the package manager for the activity's own
 * package, or null when the activity has no package manager.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.graphics.drawable.Drawable

import com.dortalor.android.sdk.activity.IkmASideC

class AppIconLoader(private val activity: IkmASideC) {
    fun loadIcon(): Drawable? {
        return activity.packageManager?.getApplicationIcon(activity.packageName)
    }
}
