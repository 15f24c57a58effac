/*
 * Passes RewardAdManager.instance.isAnyLoaderReady(false) to the callback, untyped, once the
 * suspend call returns.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.sdk.ik_sdk.reward.RewardAdManager

internal class RewardAdReadyInvoker(private val function:(r: Any?) -> Unit) {
    suspend operator fun invoke() {
        function(RewardAdManager.instance.isAnyLoaderReady(false))
    }
}
