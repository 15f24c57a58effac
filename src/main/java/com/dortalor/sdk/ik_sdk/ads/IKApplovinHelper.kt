package com.dortalor.sdk.ik_sdk.ads

import android.content.Context
import com.applovin.sdk.AppLovinSdk

/** AppLovin MAX's start: when the SDK answers, the MAX loaders stop waiting (AdFlags.isInitialized). */
object IKApplovinHelper {
    fun initSdk(context: Context) {
        if (!AdFlags.isMaxEnabled) return
        AppLovinSdk.getInstance(context).initializeSdk {
            AdFlags.isInitialized = true
        }
    }
}
