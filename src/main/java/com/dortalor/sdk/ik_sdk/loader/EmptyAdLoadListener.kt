/*
 * Load listener whose success and failure callbacks both do nothing, so a load can start without
 * reacting to its result.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

internal class EmptyAdLoadListener : AdLoadOutcomeListener {
                override fun onAdLoaded() = Unit
                override fun onAdLoadFail(error: IKAdError) = Unit
            }
