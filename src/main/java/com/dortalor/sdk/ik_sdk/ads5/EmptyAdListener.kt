/*
 * Accepts load results and drops them, since both methods have empty bodies.
 */
package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

class EmptyAdListener : AdLoadOutcomeListener {
    override fun onAdLoaded() {}
    override fun onAdLoadFail(error: IKAdError) {}
}
