/*
 * Shows the paid-upgrade screen. It reads a sale percentage from remote config, fills price labels
 * from product lookups on the billing helper, builds a tappable policy line and wires four
 * purchase buttons. One shared BillingHelper is used throughout: onCreate installs a handler on it
 * for completed purchases and billing errors, and onDestroy removes that handler again. Prices
 * load at once unless a billing process exists with no service, in which case billing is
 * initialised instead. Each button checks billing availability, then connectivity, before buying,
 * and each outcome ends in a dialog or screen change plus tracking events.
 */
package com.sysafen.pdf.nomanland.reader.view.premium

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.dortalor.sdk.ik_sdk.app.RemoteConfigValues
import com.meltato.android.sdk.billing.BillingHelper
import com.meltato.android.sdk.billing.SDKBillingHandler
import com.meltato.android.sdk.billing.dto.PurchaseInfo
import com.meltato.android.sdk.listener.SDKBillingPurchaseListener
import com.meltato.android.sdk.listener.SDKBillingValueListener
import com.meltato.android.sdk.tracking.SDKTrackingController
import com.google.sdk_bmik.InAppDetailsListener
import com.google.sdk_bmik.SubscriptionDetailsListener
import com.google.sdk_bmik.q7
import com.google.sdk_bmik.InAppPriceHandler
import com.google.sdk_bmik.SubscriptionPriceHandler
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseActivity
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.TrackingEventName
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.LoggerUtil
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.databinding.ActivityPremiumBinding
import com.sysafen.pdf.nomanland.reader.view.dialog.LostInternetDialog
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PremiumAct : BaseActivity() {
    private var mBinding: ActivityPremiumBinding? = null
    /**
     * Set only by the handler's onProductPurchased and read only by the trial button, which then
     * shows the success toast instead of starting another purchase.
     */
    private var mIsBillingSuccess = false
    /**
     * Holds 20 until onCreate reads remote config; it labels the sale badge and is the only
     * non-zero percentage passed to a price handler in getAmountSubscribe.
     */
    private var salePercent = 20
    /**
     * Starts true and is cleared at most once, in onCreate, when the availability check fails;
     * nothing sets it back, so every later button tap stops at the unavailable toast.
     */
    private var mIsBillingIabServiceAvailable = true
    /**
     * Whole days since first install, sent as "day" in payment events; keeps its default of 1 if
     * the package lookup throws.
     */
    private var mDayUseApp: Long = 1
    /**
     * Each button writes this before any early return, so onBillingError reports the last product
     * tapped, even if that tap never reached the billing call.
     */
    private var mSelectProductId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TrackingCustom.trackingInitScreen(this, "act_premium")
        savedInstanceState?.clear()
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_premium)
        hideSystemBars()
        window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.color_tab_view_pdf)
        val options1 = RemoteConfigValues.values
        // A remote value of "30" gives 30 and the badge "30%"; anything that doesn't parse as a
        // whole number, such as "15.5" or an absent entry, falls back to 20.
        salePercent = options1["sale_percent"].toString().toIntOrNull() ?: 20
        mBinding?.activityPremiumSaleData?.text = "$salePercent%"
        // The assignment replaces every existing paint flag with exactly these two, so the regular
        // in-app price appears struck through next to the sale price that getAmountSubscribe
        // writes beside it.
        mBinding?.activityPremiumSubTwoAmount?.paintFlags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        val billingHelper = BillingHelper.getInstance()
        // Billing service availability check of the billing SDK
        if (!q7.a(this)) {
            Toast.makeText(
                this,
                getStringRes(R.string.txt_billing_unavailable),
                Toast.LENGTH_SHORT
            ).show()
            // Only this flag records the failed check; the purchase buttons read it instead of
            // repeating the check.
            mIsBillingIabServiceAvailable = false
        }
        try {
            val getPackageUsageTime =
                packageManager.getPackageInfo(packageName, 0).firstInstallTime
            // toDays truncates, so an install 36 hours ago (129,600,000 ms) gives 1, and anything
            // under 24 hours gives 0.
            mDayUseApp = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - getPackageUsageTime)
        } catch (ignored: Exception) {
        }
        LoggerUtil.d("PremiumActivity d:$mDayUseApp")
        // Assigning replaces whatever handler the shared helper held before. The handler captures
        // this activity, which is why onDestroy sets it back to null.
        billingHelper.mListener = object : SDKBillingHandler {
            override fun onBillingInitialized() {

            }

            // Marks success first so a later trial tap won't buy again, opens the splash screen
            // with the remove_ads marker, logs a DAY_PAYMENT success with install age, then closes
            // the task's activities.
            override fun onProductPurchased(productId: String, info: PurchaseInfo?) {
                mIsBillingSuccess = true
                startActivity(
                    Intent(MyApp.context(), SplashAct::class.java).apply {
                        putExtra("KEY_FROM_SCREEN_SPLASH", "remove_ads")
                    }
                )
                SDKTrackingController.trackingAllApp(
                    TrackingEventName.DAY_PAYMENT.getValue(),
                    "action_name" to productId,
                    "from" to "premium_act",
                    "day" to mDayUseApp.toString(),
                    "action_status" to "success"
                )
                // Runs after startActivity so the splash launch is already queued when this screen
                // and the activities beneath it in its task are finished.
                finishAffinity()
            }

            override fun onPurchaseHistoryRestored() {

            }

            // The error code and throwable aren't recorded; the event carries only the last
            // selected product and install age, marked fail.
            override fun onBillingError(errorCode: Int, error: Throwable?) {
                SDKTrackingController.trackingAllApp(
                    TrackingEventName.DAY_PAYMENT.getValue(),
                    "action_name" to mSelectProductId,
                    "from" to "premium_act",
                    "day" to mDayUseApp.toString(),
                    "action_status" to "fail"
                )
            }

        }
        val billingProcess = billingHelper.mBillingProcess
        // A process with no service is initialised here and prices aren't requested in this call.
        // Otherwise prices are requested now; if the process is null, every lookup in
        // getAmountSubscribe is skipped by its safe call, leaving the labels unchanged.
        if (billingProcess != null && billingProcess.billingService == null) {
            BillingHelper.getInstance().initBilling(application)
        } else {
            // Starts on the main dispatcher; getAmountSubscribe then moves each lookup to
            // Dispatchers.Default itself.
            lifecycleScope.launch(Dispatchers.Main) {
                getAmountSubscribe()
            }
        }
        // The result is ignored here; the click handlers call it again and stop when it returns
        // false.
        LostInternetDialog.checkInternetStatus(this, supportFragmentManager, null)
        // Stores when this screen was created, in milliseconds, under the key PremiumActivity.
        CommonSharedPreferences.getInstance()
            .putLong("PremiumActivity", System.currentTimeMillis())
        // Posting waits until the root has been laid out, so the trial button width read by
        // startAnimationView is measured rather than 0.
        mBinding?.root?.post { startAnimationView(this) }

        val policyText = getStringRes(R.string.text_policy)
        val policyText2 = getStringRes(R.string.text_policy_terms)

        // The finished text is the privacy_sub string, a space, the policy link, " & ", then the
        // terms link.
        val builder = SpannableStringBuilder("")
        val ssb = SpannableString(policyText)
        val ssb2 = SpannableString(policyText2)

        // Both spans cover the whole piece. SPAN_EXCLUSIVE_EXCLUSIVE keeps them from stretching
        // over text inserted at either edge, so only the link words stay bold-italic and
        // clickable.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                UtilsApp.openWebPage(this@PremiumAct, "https://sites.google.com")
            }
        }, 0, ssb.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        ssb.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, ssb.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        ssb2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                UtilsApp.openWebPage(this@PremiumAct, "https://sites.google.com")
            }
        }, 0, ssb2.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        ssb2.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, ssb2.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append(getStringRes(R.string.privacy_sub))
        builder.append(" ")
        builder.append(ssb)
        builder.append(" & ")
        builder.append(ssb2)

        mBinding?.activityPremiumDesTrial?.text = builder
        // Without LinkMovementMethod the TextView doesn't pass taps to ClickableSpan, so both
        // links would be dead.
        mBinding?.activityPremiumDesTrial?.movementMethod = LinkMovementMethod.getInstance();
        // A transparent highlight hides the background flash that appears on the tapped link.
        mBinding?.activityPremiumDesTrial?.setHighlightColor(Color.TRANSPARENT);
        // getInstance hands back the same shared helper every time, so the buttons act on the same
        // object that received the handler above.
        val billingHelper2 = BillingHelper.getInstance()
        mBinding?.activityPremiumBtnClose?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })
        // The trial flow stops with a toast if a purchase already succeeded, or with a different
        // toast if billing is unavailable, and otherwise checks connectivity before subscribing.
        mBinding?.activityPremiumBtnTrial?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                mSelectProductId = "android.test.purchased1"
                SDKTrackingController.logScreenAction(applicationContext, "Trial", "click")
                // Either early case sets this to true, so one check below stops the click after
                // its toast.
                var isOnError: Boolean? = false
                if (mIsBillingSuccess) {
                    isOnError = true
                    Toast.makeText(
                        applicationContext,
                        R.string.txt_billing_premium_success,
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (!mIsBillingIabServiceAvailable) {
                    isOnError = true
                    Toast.makeText(
                        this@PremiumAct,
                        getStringRes(R.string.txt_billing_unavailable),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                if (isOnError == true) {
                    return
                }
                if (!LostInternetDialog.checkInternetStatus(
                        this@PremiumAct,
                        supportFragmentManager,
                        null
                    )
                ) {
                    return
                }
                // Starts a subscription for android.test.purchased1. The listener shows the
                // success dialog, or logs a PREMIUM error event and shows the error dialog;
                // onProductIsBilling does nothing.
                billingHelper2.subscribe(
                    this@PremiumAct,
                    "android.test.purchased1",
                    object : SDKBillingPurchaseListener {
                        override fun onBillingSuccess(productId: String) {
                            SDKTrackingController.logScreenAction(
                                applicationContext,
                                "Trial",
                                "start first flow"
                            )
                            showDialogSuccess(R.string.txt_billing_premium_success)
                        }

                        override fun onProductIsBilling(productId: String) {
                        }

                        // errorCode isn't read, so every failure cause yields the same event, log
                        // entry and dialog.
                        override fun onBillingFail(productId: String, errorCode: Int) {
                            SDKTrackingController.trackingAllApp(
                                TrackingEventName.PREMIUM.getValue(),
                                "from" to "premium_act",
                                "action" to "android.test.purchased1",
                                "purchase_state" to "error"
                            )

                            SDKTrackingController.logScreenAction(
                                applicationContext,
                                "Trial",
                                "error first flow"
                            )
                            showDialogError(R.string.txt_first_error_billing)
                        }
                    })
            }
        })
        // Same gate as the trial button minus the prior-success check, then subscribes to
        // android.test.purchased, the product whose price getAmountSubscribe puts on this button.
        mBinding?.activityPremiumSubOne?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                mSelectProductId = "android.test.purchased"
                SDKTrackingController.logScreenAction(applicationContext, "OneMonth", "click")
                if (!mIsBillingIabServiceAvailable) {
                    Toast.makeText(
                        this@PremiumAct,
                        getStringRes(R.string.txt_billing_unavailable),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (!LostInternetDialog.checkInternetStatus(
                        this@PremiumAct,
                        supportFragmentManager,
                        null
                    )
                ) {
                    return
                }
                billingHelper2.subscribe(
                    this@PremiumAct,
                    "android.test.purchased",
                    object : SDKBillingPurchaseListener {
                        override fun onBillingSuccess(productId: String) {
                            SDKTrackingController.logScreenAction(
                                applicationContext,
                                "OneMonth",
                                "start first flow"
                            )
                            showDialogSuccess(R.string.txt_billing_premium_success)
                        }

                        override fun onProductIsBilling(productId: String) {
                        }

                        override fun onBillingFail(productId: String, errorCode: Int) {
                            SDKTrackingController.trackingAllApp(
                                TrackingEventName.PREMIUM.getValue(),
                                "from" to "premium_act",
                                "action" to "android.test.purchased",
                                "purchase_state" to "error"
                            )
                            SDKTrackingController.logScreenAction(
                                applicationContext,
                                "OneMonth",
                                "error first flow"
                            )
                            showDialogError(R.string.txt_first_error_billing)
                        }
                    })
            }
        })
        // Unlike the other buttons this one skips subscribe and drives the billing process
        // directly, buying android.test.purchased1 as an in-app ("inapp") product.
        mBinding?.activityPremiumSubTwo?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                mSelectProductId = "android.test.purchased1"
                SDKTrackingController.logScreenAction(applicationContext, "OneTime", "click")
                if (!mIsBillingIabServiceAvailable) {
                    Toast.makeText(
                        this@PremiumAct,
                        getStringRes(R.string.txt_billing_unavailable),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (!LostInternetDialog.checkInternetStatus(
                        this@PremiumAct,
                        supportFragmentManager,
                        null
                    )
                ) {
                    return
                }
                val purchaseListener = object : SDKBillingPurchaseListener {
                    override fun onBillingSuccess(productId: String) {
                        SDKTrackingController.logScreenAction(
                            applicationContext,
                            "OneYear",
                            "start first flow"
                        )
                        showDialogSuccess(R.string.txt_billing_premium_success)
                    }

                    override fun onProductIsBilling(productId: String) {
                        throw NotImplementedError("An operation is not implemented: Not yet implemented")
                    }

                    override fun onBillingFail(productId: String, errorCode: Int) {
                        SDKTrackingController.trackingAllApp(
                            TrackingEventName.PREMIUM.getValue(),
                            "from" to "premium_act",
                            "action" to "android.test.purchased1",
                            "purchase_state" to "error"
                        )
                        SDKTrackingController.logScreenAction(
                            applicationContext,
                            "OneYear",
                            "error first flow"
                        )
                        showDialogError(R.string.txt_first_error_billing)
                    }
                }
                // A missing process fails with code 401 and an already owned product with 405.
                // Both go through the same onBillingFail, which ignores the code, so the user sees
                // the same error either way.
                if (billingHelper2.mBillingProcess == null) {
                    purchaseListener.onBillingFail(
                        "android.test.purchased1",
                        401
                    )
                } else if (billingHelper2.mBillingProcess!!.isPurchased("android.test.purchased1")) {
                    purchaseListener.onBillingFail(
                        "android.test.purchased1",
                        405
                    )
                } else {
                    // Reads the property again and checks it for null instead of using !!, so the
                    // purchase starts only on a non-null process.
                    val billingProcess2 = billingHelper2.mBillingProcess
                    if (billingProcess2 != null) {
                        billingProcess2.purchase(
                            this@PremiumAct,
                            "android.test.purchased1",
                            "inapp",
                            purchaseListener
                        )
                    }
                }
            }
        })
        // Same gate and subscribe flow as the one-month button, but for android.test.purchased1.
        mBinding?.activityPremiumSubThree?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                mSelectProductId = "android.test.purchased1"
                SDKTrackingController.logScreenAction(applicationContext, "OneYear", "click")
                if (!mIsBillingIabServiceAvailable) {
                    Toast.makeText(
                        this@PremiumAct,
                        getStringRes(R.string.txt_billing_unavailable),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (!LostInternetDialog.checkInternetStatus(
                        this@PremiumAct,
                        supportFragmentManager,
                        null
                    )
                ) {
                    return
                }
                billingHelper2.subscribe(
                    this@PremiumAct,
                    "android.test.purchased1",
                    object : SDKBillingPurchaseListener {
                        override fun onBillingSuccess(productId: String) {
                            SDKTrackingController.logScreenAction(
                                applicationContext,
                                "OneTime",
                                "start first flow"
                            )
                            showDialogSuccess(R.string.txt_billing_premium_success)
                        }

                        override fun onProductIsBilling(productId: String) {
                        }

                        override fun onBillingFail(productId: String, errorCode: Int) {
                            SDKTrackingController.trackingAllApp(
                                TrackingEventName.PREMIUM.getValue(),
                                "from" to "premium_act",
                                "action" to "android.test.purchased1",
                                "purchase_state" to "error"
                            )
                            SDKTrackingController.logScreenAction(
                                applicationContext,
                                "OneTime",
                                "error first flow"
                            )
                            showDialogError(R.string.txt_first_error_billing)
                        }
                    })
            }
        })
    }

    /**
     * Clears the shared helper's handler before super.onDestroy. Otherwise the helper would keep
     * this destroyed activity reachable and could still call back into it.
     */
    override fun onDestroy() {
        BillingHelper.getInstance().mListener = null
        super.onDestroy()
    }

    /**
     * Runs four lookups in sequence, each on Dispatchers.Default. A block returns once
     * getSkuDetailsAsync returns, and its label changes only when its listener's onResult is
     * called. A null billing process makes all four skip silently.
     */
    private suspend fun getAmountSubscribe() {
        val instance = BillingHelper.getInstance()
        withContext(Dispatchers.Default) {
            // Subscription prices get a percentage of 0; only the listener's first argument, the
            // price, is shown on the first subscription label.
            val z6 = SubscriptionPriceHandler(
                0,
                object : SDKBillingValueListener {
                    override fun onResult(price: String, salePrice: String) {
                        mBinding?.activityPremiumSubOneAmount?.text = price
                    }
                },
                instance
            )
            instance.mBillingProcess?.getSkuDetailsAsync(
                "android.test.purchased",
                "subs",
                SubscriptionDetailsListener(z6)
            )
        }
        withContext(Dispatchers.Default) {
            // Only the in-app lookup gets the remote sale percentage; its listener fills the
            // struck-through regular price and the sale price beside it.
            val y6 = InAppPriceHandler(
                this@PremiumAct.salePercent,
                object : SDKBillingValueListener {
                    override fun onResult(price: String, salePrice: String) {
                        mBinding?.activityPremiumSubTwoAmount?.text = price
                        mBinding?.activityPremiumSubTwoAmountSale?.text = salePrice
                    }
                },
                instance
            )
            instance.mBillingProcess?.getSkuDetailsAsync(
                "android.test.purchased1",
                "inapp",
                InAppDetailsListener(y6)
            )
        }
        // Queries android.test.purchased1 as a subscription, a different product type from the
        // in-app lookup above, and shows the returned price on the third button.
        withContext(Dispatchers.Default) {
            val z6 = SubscriptionPriceHandler(
                0,
                object : SDKBillingValueListener {
                    override fun onResult(price: String, salePrice: String) {
                        mBinding?.activityPremiumSubThreeAmount?.text = price
                    }
                },
                instance
            )
            instance.mBillingProcess?.getSkuDetailsAsync(
                "android.test.purchased1",
                "subs",
                SubscriptionDetailsListener(z6)
            )
        }
        // Repeats the previous lookup, this time to insert the price into the trial description
        // template through String.format.
        withContext(Dispatchers.Default) {
            val z6 = SubscriptionPriceHandler(
                0,
                object : SDKBillingValueListener {
                    override fun onResult(price: String, salePrice: String) {
                        mBinding?.activityPremiumTrialDes?.text = String.format(
                            getStringRes(R.string.txt_pdf_premium_trial_des),
                            price
                        )
                    }
                },
                instance
            )
            instance.mBillingProcess?.getSkuDetailsAsync(
                "android.test.purchased1",
                "subs",
                SubscriptionDetailsListener(z6)
            )
        }
    }


    /**
     * Both animations loop forever from start, and nothing in this class keeps or cancels them.
     */
    private fun startAnimationView(act: PremiumAct) {
        act.mBinding?.activityPremiumShimmerContainer?.let {
            // Slides the shimmer from its current offset to a distance equal to the trial button
            // width; 0 is used if the button is missing. RESTART makes it jump back and sweep
            // again every 2.5 s.
            ObjectAnimator.ofFloat(
                it, View.TRANSLATION_X, it.translationX,
                (act.mBinding?.activityPremiumBtnTrial?.width
                    ?: 0).toFloat()
            ).apply {
                duration = 2500
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }

        act.mBinding?.activityPremiumLoadingBtn?.let {
            // Fades the loading view from 0.8 to 0.6 alpha over 1.5 s, then snaps back to 0.8 each
            // cycle because of RESTART.
            ObjectAnimator.ofFloat(
                it, View.ALPHA, 0.8f, 0.6f
            ).apply {
                duration = 1500
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
    }
}
