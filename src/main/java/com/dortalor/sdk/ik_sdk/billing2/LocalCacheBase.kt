/*
 * Builds a cache name that is unique to each app from its package name.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.content.Context

abstract class LocalCacheBase(val context: Context) {
    val cacheName: String
        get() = "ik_bl_data_local_${context.packageName}_cache"
}
