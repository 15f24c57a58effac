/*
 * Picks what follows the splash when a document launches the app. A successful set-default is
 * recorded, then the app goes to the main screen or opens the file. Otherwise it waits on splash
 * ads and the storage permission first. When language selection is enabled and not yet shown, the
 * document opens only after SplashEventBus reports back.
 */
package com.sysafen.pdf.nomanland.reader.view.splash.document

import android.annotation.SuppressLint
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.dortalor.sdk.ik_sdk.analytics.HostAnalytics
import com.dortalor.sdk.ik_sdk.app.RemoteConfigValues
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.SplashEventBus
import com.sysafen.pdf.nomanland.reader.view.splash.LanguageSplashAct
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

@SuppressLint("CustomSplashScreen")
class SplashOpenDocumentActivity : SplashAct(){
    /**
     * Opens the launching intent's URI without an ad and closes this screen. With no URI it falls
     * back to the main screen.
     */
    fun openDocument() {
        val d = intent.data
        if (d != null) {
            openFileDocument(d, 0, from = "device", showAd = false)
            finish()
        } else openMainActivity()
    }

    // Never resumes: the document is opened once the language screen reports back
    override suspend fun openLanguageActivity() {
        suspendCoroutine<Unit> {
            val intent = Intent(this, LanguageSplashAct::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            // Tied to lifecycleScope, so if the activity is destroyed before the channel delivers,
            // the document never opens.
            lifecycleScope.launch(Dispatchers.Main) {
                SplashEventBus.languageChannel.receive()
                openDocument()
            }
        }
    }

    override fun openNextActivity() {
        // The remote flag must be exactly true; a missing or non-Boolean value counts as off.
        if (RemoteConfigValues.values["enableSplashLanguage"] == true && !CommonSharedPreferences.getInstance().getHasShowSplashLanguage()) {
            // A coroutine is needed because openLanguageActivity suspends and this override does
            // not.
            lifecycleScope.launch(Dispatchers.Main) {
                openLanguageActivity()
            }
        } else {
            openDocument()
        }
    }
    override fun selectFlowToStart() {
        val frm = intent.getStringExtra("from")

        when {
            // Both set-default branches log identical events and differ only in whether a document
            // opens afterwards.
            frm == "set_app_default_without_open" -> {
                TrackingCustom.trackingAuthorizedSetAppDefault(this)
                FirebaseAnalytics.getInstance(this).setUserProperty("user_type", "success_set_app_df")
                HostAnalytics.logEvent("success_set_app_df", true)
                openMainActivity()
            }

            frm == "set_app_default" -> {
                TrackingCustom.trackingAuthorizedSetAppDefault(this)
                FirebaseAnalytics.getInstance(this).setUserProperty("user_type", "success_set_app_df")
                HostAnalytics.logEvent("success_set_app_df", true)
                openDocument()
            }

            else -> {
                // Starts loading the interstitial before the session check, so it runs on both
                // sub-paths.
                loadInterAds()
                lifecycleScope.launch {
                    // From session 3 on, ads and the permission step are skipped. For example,
                    // session 2 still shows the splash ad.
                    if (CommonSharedPreferences.getInstance().getSession() > 2){
                        openDocument()
                    }else{
                        loadSplashAds()
                        // Suspends until this channel delivers, so the permission check waits for
                        // the ad flow.
                        SplashEventBus.interAdsLanguageChannel.receive()
                        checkStoragePermission()
                    }

                }
            }
        }

    }
}
