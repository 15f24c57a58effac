package com.dortalor.sdk.ik_sdk.core

import com.dortalor.android.sdk.listener.pub.IKNoneSplashAdListener

class NoneSplashAdTaskS {
    /**
     * execute never reads this field, so setting it doesn't change the result.
     */
    var listener: IKNoneSplashAdListener? = null

    // The listener is never assigned, so running this task always fails.
    suspend fun execute(): Nothing = throw NullPointerException()
}
