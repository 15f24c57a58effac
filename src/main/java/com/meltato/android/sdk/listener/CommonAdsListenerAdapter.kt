/*
 * Supplies empty defaults for CommonAdsListener callbacks, routes onAdsShowed with an impression
 * id to the index-only overload, and leaves show failure and dismissal abstract.
 */
package com.meltato.android.sdk.listener

abstract class CommonAdsListenerAdapter : CommonAdsListener {

    override fun onAdReady(index: Int) {
    }

    fun onAdsPreShow() {
    }

    open fun onAdsShowed(index: Int) {

    }

    open fun onAdsShowTimeout() {

    }

    override fun onAdsShowed(index: Int, impressionId: String) {
        onAdsShowed(index)
    }

    abstract override fun onAdsShowFail(errorCode: Int)
    abstract override fun onAdsDismiss()

}
