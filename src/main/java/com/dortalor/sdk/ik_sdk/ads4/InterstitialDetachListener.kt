/*
 * Treats the removal of an interstitial's view from its window as a dismiss of that ad.
 */
package com.dortalor.sdk.ik_sdk.ads4

import android.view.View
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class InterstitialDetachListener(
    private val view: View,
    private val ad: IKInterstitialAd,
    private val listener: IKShowAdListener?,
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        // The listener removes itself first, so a later detach of the same view does nothing.
        view.removeOnAttachStateChangeListener(this)
        // The flag is cleared at once, outside the coroutine, so a new show is not refused as
        // OTHER_ADS_SHOWING while the dismiss is pending. If ad.scope is null, no dismiss is sent.
        AdManager.setShowing(false)
        ad.scope?.launch(Dispatchers.Main) {
            listener?.onAdsDismiss()
            ad.h5View = null
        }
    }
}
