/*
 * Defines the callbacks a full-screen ad reports through: showed, show failed, clicked, closed and
 * impression must be implemented, while the rewarded callback does nothing by default unless a
 * subclass overrides it.
 */
package com.dortalor.sdk.ik_sdk.adevents

import com.dortalor.android.sdk.data.dto.pub.IKAdError

abstract class FullScreenAdEventListener() {
    /**
     * The index argument is part of the contract even where an implementation ignores it.
     */
    abstract fun reportShowed(adNetworkName: String, screen: String, scriptName: String, index: Int, adUUID: String)
    abstract fun reportShowFailed(
        adNetworkName: String,
        screen: String,
        scriptName: String,
        error: IKAdError
    )
    abstract fun reportClicked(adNetworkName: String, screen: String, scriptName: String, adUUID: String)
    abstract fun reportClosed(adNetworkName: String, screen: String, scriptName: String, adUUID: String)
    abstract fun reportImpression(adNetworkName: String, screen: String, scriptName: String, adUUID: String)
    open fun reportRewarded(adNetworkName: String, screen: String, scriptName: String, adUUID: String) {}
}
