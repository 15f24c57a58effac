/*
 * Tells the listener, if there is one, that showing the ad timed out.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.listener.pub.IKShowAdListener

fun showAdTimeout(listener: IKShowAdListener?) {
    listener?.onAdsShowTimeout()
}
