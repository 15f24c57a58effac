/*
 * Wraps an optional caller's billing-init listener so that both outcomes of billing setup do three
 * things: clear BillingManager2's initializing flag, reach the caller and then the shared fallback
 * listener, and get logged under the initBilling tag with text from the companion helpers.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.android.sdk.listener.pub.IKBillingInitialListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class InitListenerForwarder(
    private val listener: IKBillingInitialListener?
) : IKBillingInitialListener {

    override fun onInitialized() {
        // The flag is cleared before any callback runs, so code inside a listener already sees
        // initializing as false.
        BillingManager2.initializing = false
        listener?.onInitialized()
        BillingManager2.fallbackListener?.onInitialized()
        SdkLogger.logSdk("initBilling") { describeInitialized() }
    }

    override fun onInitError(error: IKBillingError) {
        BillingManager2.initializing = false
        listener?.onInitError(error)
        BillingManager2.fallbackListener?.onInitError(error)
        SdkLogger.logSdk("initBilling") { describeInitError(error) }
    }

    companion object {
        @JvmStatic
        fun describeInitialized(): String = "onInitialized"

        @JvmStatic
        fun describeInitError(error: IKBillingError): String = "onInitError $error"
    }
}
