package com.dortalor.sdk.ik_sdk.app

import android.app.Application

/** Base of the host's Application for the ads SDK: the SDK starts from IKBaseApplication.onCreate. */
abstract class BaseSdkApplication : Application() {
    /** Whether the app uses rewarded ads (preloaded at start when true). */
    open fun enableRewardAd(): Boolean = false
}
