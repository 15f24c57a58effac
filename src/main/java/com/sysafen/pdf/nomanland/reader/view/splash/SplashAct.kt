/*
 * Records how the app was opened, raises a session counter, and then sends the user on through a
 * full-screen splash ad. From startFlow, later sessions show the ad and continue once it ends. The
 * first session shows the ad, waits on a SplashEventBus channel, then checks storage access,
 * opening a permission screen and waiting again when access is missing. Both paths end in
 * startAppAfterShowAds, which lets navigation through once: to the language screen on session 1,
 * and otherwise to the main screen.
 */
package com.sysafen.pdf.nomanland.reader.view.splash

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.Window
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.dortalor.android.sdk.IKSdkController
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.format.splash.IKSplashAd
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.config2.SplashFirstAd
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseActivity
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.TrackingEventName
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.SplashEventBus
import com.sysafen.pdf.nomanland.reader.databinding.ActivitySplashBinding
import com.sysafen.pdf.nomanland.reader.request_pms.RequestStoragePermissionActivity
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.sysafen.pdf.nomanland.reader.base.HostCallbackAdapter

open class SplashAct : BaseActivity() {

    val ikSplashAd = IKSplashAd()

    //region permissions callbacks and launchers
    private var mBinding : ActivitySplashBinding? = null
    private val requestPmsStorageCallback: (Boolean) -> Unit = { }

    /**
     * Launchers are registered as field initializers because the Activity Result API needs
     * registration before the activity starts. Here access is read again from the system instead
     * of from the result code, and it is false below Android 11.
     */
    private val requestAllFilesPmsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        requestPmsStorageCallback(
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()
        )
    }

    /**
     * Folds the result map into one flag that is true only when every permission was granted; for
     * example {READ: true, WRITE: false} gives false, and an empty map leaves it true.
     */
    private val requestMultiplePmsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        var allAreGranted = true
        for(b in permissions.values) {
            allAreGranted = allAreGranted && b
        }

        requestPmsStorageCallback(allAreGranted)
    }
    //endregion

    var openAppFrom = "unknown" // dấu hiệu kích hoạt app

    /**
     * kiểm tra quyền truy cập.
     * */
    suspend fun checkStoragePermission() {
        // From API 30 on, only all-files access counts; before that, the WRITE_EXTERNAL_STORAGE
        // runtime permission decides.
        val hasStoragePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // 30
            Environment.isExternalStorageManager() // quyền truyền xuất android 11
        } else {
            ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
        if (hasStoragePermission) {
            startAppAfterShowAds()
        } else {
            // Without access, the permission screen opens and this coroutine suspends on
            // permissionChannel until something is sent; whatever value arrives, the app then goes
            // on.
            val intent = Intent(this, RequestStoragePermissionActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            SplashEventBus.permissionChannel.receive()

            startAppAfterShowAds()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Has to come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Uses the first non-null of the action, key_notify_type and KEY_FROM_SCREEN_SPLASH. A
        // launcher tap carries android.intent.action.MAIN, which matches no branch and becomes
        // icon; an intent with no action and key_notify_type "notify_daily" becomes notify.
        when (intent.action ?: intent.getStringExtra("key_notify_type") ?: intent.getStringExtra("KEY_FROM_SCREEN_SPLASH")) {
            "SHORTCUT_ACTION" -> openAppFrom = "shortcut"
            "ACTION_OPEN_FROM_DEVICE" -> {
                // A data path that contains "@" is counted as email; a null path or a path without
                // "@" is counted as internal.
                val addressEmail = intent?.data?.path ?: null
                openAppFrom = if (addressEmail?.contains("@") == true) {
                    "email"
                } else {
                    "internal"
                }
            }
            "action_local_notify", "notify_file", "notify_daily", "notify_function" -> {
                openAppFrom = "notify"
                // The label comes from the from extra, then key_notify_type, then unknown.
                TrackingCustom.trackingNotify(
                    this,
                    intent.getStringExtra("from") ?: intent.getStringExtra("key_notify_type") ?: "unknown"
                )
            }
            "notify_fcm", "com.google.firebase.MESSAGING_EVENT" -> {
                openAppFrom = "notify"
                TrackingCustom.trackingNotify(this,"notify_fcm")
            }
            "set_app_default", "set_app_default_without_open" -> {
                openAppFrom = "set_app_default"
            }
            "change_language" -> {
                openAppFrom = "change_language"
            }
            "internal_scan_pdf" -> {
                openAppFrom = "internal_scan_pdf"
            }
            "internal_extract_text" -> {
                openAppFrom = "internal_extract_text"
            }
            else -> {
                openAppFrom = "icon"
            }
        }
        (application as MyApp).openAppFrom = openAppFrom
        // tracking
        try {
            TrackingCustom.tracking(
                this,
                TrackingEventName.START_APP,
                "action_type" to "start",
                "from" to openAppFrom
            )
        } catch (e: Exception) {
            // tracking failures must not block the start of the app
        }
        // increase session
        CommonSharedPreferences.getInstance().setSession(CommonSharedPreferences.getInstance().getSession() + 1)

        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this ,R.layout.activity_splash)
        TrackingCustom.trackingInitScreen(this,"act_splash")
        hideSystemBars()
        mBinding?.splashSplashView?.visibility = View.VISIBLE
        // Starts the preload of the splash ad, with placement "start", before the remote config
        // fetch.
        SplashFirstAd.preload(this, "start", null)
        selectFlowToStart()
    }

    // never resumes: the main screen is opened once the language has been chosen
    open suspend fun openLanguageActivity(): Unit = suspendCoroutine {
        val intent = Intent(this, LanguageSplashAct::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)

        // The wait runs in lifecycleScope, so it is cancelled if the activity is destroyed before
        // languageChannel delivers.
        lifecycleScope.launch(Dispatchers.Main) {
            SplashEventBus.languageChannel.receive()
            openMainActivity()
        }
    }

    fun openMainActivity() {
        // NEW_TASK with CLEAR_TOP starts MainAct, and finish() takes the splash off the back
        // stack.
        val intent = Intent(this, MainAct::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        startActivity(intent)
        finish()
    }

    open fun openNextActivity() {
        // The counter was raised in onCreate, so a stored 0 is now 1 and leads to the language
        // screen first; 2 or more goes straight to the main screen.
        if (CommonSharedPreferences.getInstance().getSession() == 1) {
            lifecycleScope.launch(Dispatchers.Main) {
                openLanguageActivity()
            }
        } else {
            openMainActivity()
        }
    }

    open fun selectFlowToStart() {
        // Only hands a HostCallbackAdapter built from this activity to the config fetch; this
        // method does nothing after that.
        IKSdkController.fetchNewRemoteConfigData(
            HostCallbackAdapter(
                this, 5
            )
        )
    }

    suspend fun startFlow() {
        // Any session above 1 skips the first-run path, which covers the ad, the wait and the
        // storage check.
        if (CommonSharedPreferences.getInstance().getSession() > 1) {
            startFlowDefault()
            return
        }
        loadSplashAds()
        // Suspends until a value arrives on interAdsLanguageChannel, which the listener in
        // loadSplashAds sends on dismiss, failure or timeout.
        SplashEventBus.interAdsLanguageChannel.receive()
        checkStoragePermission()
    }

    private fun startFlowDefault() {
        lifecycleScope.launch {
            loadAndShowSplashAds()
        }
    }

    protected suspend fun loadSplashAds() {
        // Each send runs in a Main coroutine because send suspends and a listener callback cannot.
        // onAdsShowed sends nothing, so the wait lasts until the ad closes.
        SplashFirstAd.Display.show(this, object : IKShowAdListener {
            override fun onAdsDismiss() {
                lifecycleScope.launch(Dispatchers.Main) {
                    SplashEventBus.interAdsLanguageChannel.send(true)
                }
            }

            override fun onAdsShowFail(error: IKAdError) {
                lifecycleScope.launch(Dispatchers.Main) {
                    SplashEventBus.interAdsLanguageChannel.send(true)
                }
            }

            override fun onAdsShowTimeout() {
                lifecycleScope.launch(Dispatchers.Main) {
                    SplashEventBus.interAdsLanguageChannel.send(true)
                }
            }

            override fun onAdsShowed() {
            }
        })
    }

    private suspend fun loadAndShowSplashAds() {
        // Failure and timeout both reuse onAdsDismiss, so every outcome except onAdsShowed ends in
        // startAppAfterShowAds.
        SplashFirstAd.Display.show(this, object : IKShowAdListener {
            override fun onAdsDismiss() {
                lifecycleScope.launch(Dispatchers.Main) { startAppAfterShowAds() }
            }

            override fun onAdsShowFail(error: IKAdError) {
                onAdsDismiss()
            }

            override fun onAdsShowTimeout() {
                onAdsDismiss()
            }

            override fun onAdsShowed() {
            }
        })
    }

    /**
     * Set on the first pass through startAppAfterShowAds; after that, later calls return without
     * navigating.
     */
    val isStartFlow = AtomicBoolean(false)
    fun startAppAfterShowAds() {
        // Also does nothing once the activity is destroyed or finishing, for example after
        // openMainActivity has called finish().
        if (!isStartFlow.get() && !isDestroyed && !isFinishing) {
            isStartFlow.set(true)
            openNextActivity()
        }
    }
}
