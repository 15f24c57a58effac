package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context

internal class TrackingTopicSender(private val context: Context) {
    suspend fun send() {
        // Each subscription is wrapped on its own, so a failure here still lets the generic topic
        // be joined.
        runCatching {
            val onesignalId = PremiumChecker.getPackageInfo(context)?.longVersionCode ?: 0L
            // Only positive ids (the app's version code) get a topic, e.g. 42 gives "ikn_sdk_tp_42".
            if (onesignalId > 0L) {
                com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker.subscribeToTopic("ikn_sdk_tp_$onesignalId")
            }
        }
        runCatching {
            com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker.subscribeToTopic("ikn_sdk_tp")
        }
    }
}
