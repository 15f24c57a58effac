/*
 * Starts the H5 interstitial activity for a screen, handing it the show listener through a static
 * field on the activity. When there is no context or starting fails, it reports the matching error
 * to the listener and clears the field.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.content.Context
import android.content.Intent
import com.dortalor.android.sdk.activity.IKInterAdH5Activity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener

/**
 * Utility object for launching IKInterAdH5Activity safely
 */
internal object InterAdH5Launcher {

    /**
     * Launch H5 interstitial ad activity with proper error handling
     */
    @JvmStatic
    fun launchH5Activity(
        context: Context?,
        listener: AdShowListener?,
        screen: String
    ) {
        // Set before the try, so the failure paths below can report through the stored listener.
        // After a successful start it stays set.
        IKInterAdH5Activity.listener = listener
        try {
            when {
                context != null -> {
                    val intent = Intent(context, IKInterAdH5Activity::class.java)
                    // The screen travels to the activity as the "screen_ad_key" extra.
                    intent.putExtra("screen_ad_key", screen)
                    context.startActivity(intent)
                }
                else -> {
                    listener?.onAdShowFail(IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID))
                    IKInterAdH5Activity.listener = null
                }
            }
        } catch (e: Throwable) {
            // Covers any throwable from building the intent or starting the activity.
            IKInterAdH5Activity.listener?.onAdShowFail(IKAdError(IKSdkErrorCode.RUNNING_EXCEPTION))
            IKInterAdH5Activity.listener = null
        }
    }
}
