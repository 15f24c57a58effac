/*
 * Load-outcome listener that discards both success and failure, for loads whose result needs no
 * handling.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

internal class EmptyAdLoadListenerB : AdLoadOutcomeListener {

    override fun onAdLoadFail(error: IKAdError) {}

    override fun onAdLoaded() {}
}
