/*
 * Runs the splash-screen consent step around the app config request. It reads the stored consent
 * flag and the config flag, checks premium status and the network, then takes one of four
 * branches. Each branch calls EventTracker.requestAppConfig exactly once. When consent is already
 * done and an activity is present, it also asks the UMP SDK for fresh consent info and passes the
 * result to a coroutine runner on the caller's scope.
 */
package com.dortalor.sdk.ik_sdk.config2

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.dortalor.android.sdk.IKSdkController
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.sdk.ik_sdk.coroutines.BlockRunner
import com.dortalor.sdk.ik_sdk.coroutines.NetworkConnectionCheck
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.io.GetBooleanAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Luồng SPLASH: xử lý CMP trước và sau khi gọi requestAppConfig.
 */
internal class CmpSplashFlow(
    private val appContext: Context,
    private val placement: String,
    private val loadListener: IKLoadAdListener,
    private val activity: Activity?,
    private val preloadActivity: Activity
) {
    suspend fun start(scope: CoroutineScope) {
        // This is launched without being awaited, so the preload consent request runs alongside
        // the checks below.
        scope.launch { CmpRequestCoroutine(preloadActivity) }
        EventTracker.preStartLoad("pre_start_load")

        val hasCmpDone = withContext(Dispatchers.IO) { GetBooleanAsync("key_cmp_status", false) }
        val premium = PremiumChecker.check(appContext)
        val enableCmp = withContext(Dispatchers.IO) { GetBooleanAsync("cmp_config_request_enable", false) }
        // Consent handling is needed if either input is true. For example, enableCmp=false with
        // premium=true still goes on to the internet check.
        val needRequest = enableCmp || premium
        // The stored consent flag is passed in as the canRequestAd value of the log text.
        EventTracker.simpleEvent("loadSplashScreenAd") { logStartCmp(needRequest, hasCmpDone) }

        if (!needRequest) {
            EventTracker.simpleEvent("loadSplashScreenAd") { logNotNeedRequest() }
            EventTracker.requestAppConfig(placement, loadListener)
            return
        }

        val hasInternet = withContext(Dispatchers.IO) { NetworkConnectionCheck() }
        if (!hasInternet) {
            EventTracker.simpleEvent("loadSplashScreenAd") { logNoInternet() }
            EventTracker.requestAppConfig(placement, loadListener)
            return
        }

        // Without completed consent, the form is requested through the controller, and activity
        // may be null here. The config request then goes out without waiting for the form.
        if (!hasCmpDone) {
            IKSdkController.requestCMPForm(activity)
            EventTracker.requestAppConfig(placement, loadListener)
            return
        }

        // Config is requested before the consent refresh starts, so the refresh never delays it.
        EventTracker.requestAppConfig(placement, loadListener)
        val request: ConsentRequestParameters =
            ConsentRequestParameters.Builder().build()

        EventTracker.simpleEvent("loadSplashScreenAd") { logRequestForm() }
        // With no activity the refresh is skipped, but config has already been requested above.
        if (activity != null) {
            val consentInformation = UserMessagingPlatform.getConsentInformation(activity.applicationContext)
            consentInformation.requestConsentInfoUpdate(activity, request, { onConsentInfoUpdate(scope, consentInformation) }
            ) { error -> onConsentFormError(error) }
        }
    }

    companion object {
        fun logStartCmp(needRequest: Boolean, canRequestAd: Boolean) =
            "cmp start needRequest=$needRequest,canRequestAd=$canRequestAd"

        fun logNoInternet() = "cmp not connect internet"

        fun logRequestForm() = "cmp start request form"

        fun logRecheckUpdate() = "cmp recheck onUpdate"

        fun logRecheckFail() = "cmp  recheck onFail"

        fun logNotNeedRequest() = "cmp not need request"

        fun onConsentInfoUpdate(scope: CoroutineScope, consentInformation: ConsentInformation) {
            EventTracker.simpleEvent("loadSplashScreenAd") { logRecheckUpdate() }
            val consentRunner = ConsentInfoCoroutine(consentInformation)
            // Passing SupervisorJob as context gives this coroutine a new parent job. Its failure
            // does not cancel the scope, and cancelling the scope does not reach it.
            scope.launch(SupervisorJob()) { BlockRunner(consentRunner) }
        }

        /**
         * Only the fixed recheck-fail text is logged; the FormError's contents are not recorded.
         */
        fun onConsentFormError(formError: FormError) {
            EventTracker.simpleEvent("loadSplashScreenAd") { logRecheckFail() }
        }
    }
}
