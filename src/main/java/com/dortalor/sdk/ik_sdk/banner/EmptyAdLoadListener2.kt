/*
 * An AdLoadOutcomeListener whose callbacks do nothing, for callers that must pass one but act on
 * neither success nor failure.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

internal class EmptyAdLoadListener2 : AdLoadOutcomeListener {
    override fun onAdLoaded() { }
    override fun onAdLoadFail(error: IKAdError) { }
}
