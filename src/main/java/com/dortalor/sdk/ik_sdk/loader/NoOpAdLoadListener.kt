/*
 * Implements AdLoadOutcomeListener with both callbacks empty, for callers that need a listener but
 * ignore the outcome.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

internal class NoOpAdLoadListener : AdLoadOutcomeListener {
                override fun onAdLoaded() = Unit
                override fun onAdLoadFail(error: IKAdError) = Unit
            }
