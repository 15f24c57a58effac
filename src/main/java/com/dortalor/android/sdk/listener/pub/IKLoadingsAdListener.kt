package com.dortalor.android.sdk.listener.pub

/**
 * Loading screen shown before a full-screen ad: onShow when the SDK starts waiting for the ad, onClose when the
 * wait ends; [timeLoading] is how long (ms) the loading stays up at least before the ad shows.
 */
abstract class IKLoadingsAdListener(val timeLoading: Long) {
    abstract fun onShow()

    abstract fun onClose()
}
