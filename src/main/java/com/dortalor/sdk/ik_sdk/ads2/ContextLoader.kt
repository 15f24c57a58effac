/*
 * Returns ActivityProvider.b() when it is non-null, otherwise the context given at construction.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context
import com.dortalor.sdk.ik_sdk.coroutines.ActivityProvider

class ContextLoader(
    private val context: Context
) {
    fun resolveContext(): Context? {
        return ActivityProvider.b() ?: context
    }
}
