/*
 * Asks Adjust for its device id and, the first time a non-blank id arrives, sets it as the
 * Firebase user id, logs a filtered "user_id" event and stores it under "user_id" in DataPrefs.
 * The once-only rule comes from the shared atomic ActivityProvider.adIdSet. Every step is wrapped
 * in a try, so a failure is logged or dropped and is never passed to the caller or the Adjust
 * callback.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.google.firebase.analytics.FirebaseAnalytics
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.sdk.ik_sdk.io.DataPrefs
import kotlinx.coroutines.CoroutineScope

/**
 * Sets the Adjust ID as the Firebase Analytics user id.
 */
internal class AdjustIdSetter(private val appContext: Context) {
    fun start(scope: CoroutineScope) {
        try {
            // The id arrives later through the callback, not as a return value. Exceptions thrown
            // while making the request are swallowed.
            Adjust.getAdid { id ->
                setAdjustId(scope, appContext, id)
            }
        } catch (_: Throwable) { /* Ignore */
        }
    }
    companion object {
        fun setAdjustId(
            scope: CoroutineScope,
            context: Context,
            id: String?
        ) {
            try {
                SdkLogger.logDebug("AdjustConfig") { "setAdjustID null" }
                // Null, empty or whitespace ids return before the flag is touched, so a later
                // valid id can still be applied.
                if (id.isNullOrBlank()) return
                SdkLogger.logDebug("AdjustConfig") { "setAdjustID ready" }

                // Only the first caller with a valid id gets past this check. Later ids, even
                // different ones, are ignored. AnalyticsUserIdSetter also sets the user id without
                // this flag, so whichever call runs last decides the value.
                if (ActivityProvider.adIdSet.compareAndSet(false, true)) {
                    FirebaseAnalytics.getInstance(context).setUserId(id)

                    // Track user_id event
                    try {
                        val params = Bundle().apply {
                            putString("id", id)
                        }
                        AnalyticsLogger.logFilteredEvent("user_id", params)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Store user_id locally
                    try {
                        DataPrefs.putString("user_id",id)
                    } catch (_: Throwable) { /* Ignore */
                    }
                   SdkLogger.logDebug("AdjustConfig") { "setAdjustID call set =$id" }
                }
            } catch (_: Throwable) { /* Ignore */
            }
        }
    }
}
