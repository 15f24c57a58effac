/*
 * Starts SdkStartupInitializer and suspends until every coroutine it launched in the scope
 * completes.
 */
package com.dortalor.sdk.ik_sdk.app

import android.content.Context
import com.dortalor.sdk.ik_sdk.coroutines.SdkStartupInitializer
import kotlinx.coroutines.coroutineScope

internal object WarmUpLocalData {
    suspend fun run(context: Context) {
        coroutineScope { SdkStartupInitializer(context).start(this) }
    }
}
