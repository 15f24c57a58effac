/*
 * Keeps one shared billing processor and passes owned-purchase checks and subscription purchases
 * to it. getInstance creates the shared helper lazily. initBilling must run first, because every
 * other method reads mBillingProcess and does nothing, or reports a failure, while it is null.
 * Owned-purchase loads go through OwnedPurchasesLoader, which receives this helper, the caller's
 * listener (if any) and a flag.
 */
package com.meltato.android.sdk.billing

import android.content.Context
import com.meltato.android.sdk.listener.SDKBillingListener
import com.meltato.android.sdk.listener.SDKBillingPurchaseListener
import com.google.sdk_bmik.BillingEventListener
import com.google.sdk_bmik.OwnedPurchasesLoader
import com.sysafen.pdf.nomanland.reader.view.premium.PremiumAct
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillingHelper {

    var mBillingProcess: BillingProcessor? = null
    var mListener: SDKBillingHandler? = null

    /**
     * Main-thread scope with a SupervisorJob, so a failure in one launched check does not cancel
     * later ones.
     */
    val mBillingUiScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main)

    companion object {
        private lateinit var instance: BillingHelper

        // Synchronized so that two threads calling at the same time cannot each create their own
        // helper.
        @Synchronized
        fun getInstance(): BillingHelper {
            if (!::instance.isInitialized) {
                instance = BillingHelper()
            }
            return instance
        }
    }

    fun initBilling(context: Context) {
        // Setup is skipped while the existing processor reports connected; otherwise a new
        // processor replaces any old one.
        if (!(mBillingProcess != null && mBillingProcess!!.isConnected)) {
            mBillingProcess = BillingProcessor(context, BillingEventListener(this))
            mBillingProcess!!.let { bill ->
                try {
                    // A processor that already has a service is not initialized again, and any
                    // throwable from setup is swallowed.
                    if (bill.billingService != null) return
                    bill.initialize()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Collects the user's billing records whose product is owned neither as an in-app
     * product nor as a subscription.
     */
    private suspend fun checkFailedPurchase(
        inAppProductIds: ArrayList<String>,
        subsProductIds: ArrayList<String>
    ): ArrayList<String> {
        // The fixed US locale makes the record text the same on every device.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val failedPurchases = arrayListOf<String>()
        // A missing processor, a missing billing list or an empty list all give an empty result.
        val userBillings = mBillingProcess?.listUserBilling ?: return arrayListOf()
        if (userBillings.isEmpty()) {
            return arrayListOf()
        }
        return withContext(Dispatchers.Default) {
            userBillings.forEach { billing ->
                val productId = billing.productId
                // Each entry reads "productId date price", built from the billing record.
                if (productId !in inAppProductIds && productId !in subsProductIds) {
                    failedPurchases.add(
                        "$productId ${dateFormat.format(billing.purchaseTime)} ${formatValue(billing.price)}"
                    )
                }
            }
            failedPurchases
        }
    }

    private fun formatValue(value: Double): String {
        return try {
            // The pattern drops the fraction with half-even rounding and groups thousands with
            // commas, so 12345.6 becomes 12,346; if formatting throws, the raw toString value is
            // returned.
            val format = DecimalFormat("#,##0", DecimalFormatSymbols(Locale.US))
            format.format(value)
        } catch (e: Exception) {
            value.toString()
        }
    }

    fun checkIAP(
        listener: SDKBillingListener,
        forceCheck: Boolean
    ) {

        // Runs the owned-purchase load on the main thread; the loader gets the caller's listener
        // and the forceCheck flag.
        mBillingUiScope.launch(
            Dispatchers.Main
        ) {
            mBillingProcess?.loadOwnedPurchasesFromGoogleAsync(
                OwnedPurchasesLoader(this@BillingHelper, listener, forceCheck)
            )
        }
    }

    fun reCheckIAP(
    ) {
        try {
            // Reloads with no listener and logging turned on; any failure is swallowed.
            mBillingProcess?.loadOwnedPurchasesFromGoogleAsync(
                OwnedPurchasesLoader(this, null, isLogging = true)
            )
        } catch (e: Throwable) {
        }
    }

    fun subscribe(act: PremiumAct?, s: String?, listener: SDKBillingPurchaseListener) {
        // Reports 401 when the processor or the activity is missing and 405 when s is already
        // subscribed; otherwise s is bought as a "subs" purchase.
        if (mBillingProcess == null || act == null) {
            return listener.onBillingFail(s, 401)
        } else if (mBillingProcess!!.isSubscribed(s)) {
            return listener.onBillingFail(s, 405)
        }
        mBillingProcess?.let {
            it.purchase(act, s, "subs", listener)
        }
    }
}
