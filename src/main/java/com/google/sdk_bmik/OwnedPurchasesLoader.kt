/*
 * Turns the processor's owned-purchases result into onBillingSuccess or onBillingFail on the
 * listener, each launched in BillingHelper's UI scope.
 */
package com.google.sdk_bmik

import android.util.Log
import com.meltato.android.sdk.billing.BillingHelper
import com.meltato.android.sdk.billing.BillingProcessor
import com.meltato.android.sdk.listener.SDKBillingListener
import kotlinx.coroutines.launch

/** The answer to BillingHelper's check of the owned products: tells the listener on the main thread. */
class OwnedPurchasesLoader(
    private val helper: BillingHelper,
    private val listener: SDKBillingListener?,
    private val forceCheck: Boolean = false,
    private val isLogging: Boolean = false,
) : BillingProcessor.IPurchasesResponseListener {
    override fun onPurchasesSuccess() {
        // forceCheck is used only in this log text. Both flags default to false, so by default
        // nothing is logged.
        if (isLogging) Log.d("BillingHelper", "owned purchases loaded (forceCheck=$forceCheck)")
        helper.mBillingUiScope.launch { listener?.onBillingSuccess() }
    }

    override fun onPurchasesError() {
        if (isLogging) Log.d("BillingHelper", "owned purchases not loaded (forceCheck=$forceCheck)")
        // A null listener still launches the coroutine, which then does nothing.
        helper.mBillingUiScope.launch { listener?.onBillingFail() }
    }
}
