/*
 * Sets up the application process. It applies a saved language to the base context, publishes
 * itself as the static instance, and registers ad SDK hooks and process lifecycle tracking. It
 * also sends install-day tracking events and applies the saved night mode. attachBaseContext runs
 * first and sets instance and mContext; onCreate sets both again after
 * CommonSharedPreferences.init. mCurrentAppActivity and isAppBackground are kept current by
 * callbacks that onCreate registers.
 */
package com.sysafen.pdf.nomanland.reader

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.StrictMode
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.dortalor.android.sdk.IKSdkController
import com.dortalor.android.sdk.IKSdkOptions
import com.dortalor.android.sdk.tracking.IKTrackingHelper
import com.dortalor.sdk.ik_sdk.coroutines.ActivityProvider
import com.sysafen.pdf.nomanland.reader.ads.AppOpenCallbackAdapter
import com.sysafen.pdf.nomanland.reader.base.dto.DarkModeType
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.ContextUtilsLanguage
import com.sysafen.pdf.nomanland.reader.view.intro.IntroActivity
import com.sysafen.pdf.nomanland.reader.view.scanner.ScannerActivity
import com.dravetec.pdf.editor.WordApp
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar

class MyApp() : WordApp(), LifecycleObserver {
    var whiteOverlayView: View? = null
    var mainNewActivityContext: WeakReference<Context?>? = null
    /**
     * Lateinit and assigned only when a non-null base reaches attachBaseContext, so reading it
     * before that throws. It is held weakly, so get() may return null.
     */
    lateinit var mContext: WeakReference<Context?>

    var currentTrackingScreen: String = ""

    var openAppFrom = "icon"

    var mCurrentAppActivity: WeakReference<Activity>? = null

    override fun attachBaseContext(base: Context?) {
        base?.let {
            mContext = WeakReference(it)
        }

        // Apply the saved language to the base context when possible
        var wrappedContext = base
        // If a language is saved and updateLocale gives a context with an applicationContext, that
        // context replaces base for both super and mContext; otherwise base is passed on
        // unchanged.
        CommonSharedPreferences.getInstance().getLanguage()?.let { langCode ->
            base?.let { ctx ->
                val updatedContext = ContextUtilsLanguage.updateLocale(ctx, langCode)
                updatedContext?.applicationContext?.let { wrappedContext = it }
            }
        }

        wrappedContext?.let {
            mContext = WeakReference(it)
        }

        super.attachBaseContext(wrappedContext)
        // Set here, before providers and onCreate run, so context() never builds an unattached app.
        instance = this
    }

    /**
     * Requires mContext to be initialized. With a saved language, the current context is swapped
     * for its locale-updated application context, and a null result is stored as a null reference.
     * Without one, the same context is wrapped again.
     */
    fun changeLanguageContext() {
        var ctx = mContext.get()
        CommonSharedPreferences.getInstance().getLanguage()?.let { langCode ->
            ctx = ctx?.let {
                ContextUtilsLanguage.updateLocale(it, langCode)?.applicationContext
            }
        }
        mContext = WeakReference(ctx)
    }

    override fun onCreate() {
        super.onCreate()

        runCatching {
            initHWP()
        }.onFailure {
            Toast.makeText(context(), "App init error, please try another device", Toast.LENGTH_SHORT).show()
            // Leaving here skips every later step, so the night mode is not applied.
            return // Skip the rest of the setup when initialization failed
        }

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        IKSdkController.addActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            // Only the started event is recorded, and the other callbacks never clear it, so it
            // keeps the last started activity until that object is collected.
            override fun onActivityStarted(activity: Activity) {
                mCurrentAppActivity =
                    WeakReference(activity)
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }


            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        IKSdkController.addActivityEnableShowResumeAd(
            MainAct::class.java,IntroActivity::class.java,ScannerActivity::class.java
        )
        IKSdkOptions.c = true
        ActivityProvider.appOpenAdCallback = AppOpenCallbackAdapter(this,26)
        // Computes a SHA digest of each signing certificate of this package and logs it
        // Base64-encoded at debug level; a missing package or algorithm only prints the stack
        // trace.
        try {
            val info = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES
            )
            if (info.signatures != null) {
                for (signature in info.signatures!!) {
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())
                    Log.d(
                        "KeyHash",
                        "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT)
                    )
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        CommonSharedPreferences.init(this)
        val timeMillis = CommonSharedPreferences.getInstance().getDayInstall()
        // A stored value of 0 means no install time has been saved yet, so the first launch saves
        // the current time and sends no event.
        if (timeMillis == 0L) {
            CommonSharedPreferences.getInstance().setDayInstall(Calendar.getInstance().timeInMillis)
        } else {
            val currentCalendar = Calendar.getInstance()
            val calender = Calendar.getInstance().apply { this.timeInMillis = timeMillis }
            // Only the day-of-month fields are subtracted. Installed on the 5th and opened on the
            // 7th gives 2 and sends the first event; the 8th gives 3 and the 12th gives 7. Any
            // other result sends nothing, and a matching day sends its event on every process
            // start that day.
            val dayInstallCalender = currentCalendar.get(Calendar.DAY_OF_MONTH) - calender.get(Calendar.DAY_OF_MONTH)
            Log.e("MyApp", "day create: $dayInstallCalender")
            when (dayInstallCalender) {
                2 -> IKTrackingHelper.trackingAdjustEvent("631jsi")
                3 -> IKTrackingHelper.trackingAdjustEvent("n91slt")
                7 -> IKTrackingHelper.trackingAdjustEvent("nfsh05")
            }
        }
        // Keep mContext in the saved locale
        CommonSharedPreferences.getInstance().getLanguage()?.let { langCode ->
            val updatedContext = applicationContext?.let { ContextUtilsLanguage.updateLocale(it, langCode) }
            // If updateLocale returns null, the plain applicationContext is stored; with no saved
            // language, mContext keeps the value set in attachBaseContext.
            mContext = WeakReference(updatedContext ?: applicationContext)
        }
        instance = this
        FileConstant.getInstance().initMimeTypes()
        val builder = StrictMode.VmPolicy.Builder()
        // The builder has nothing enabled, so this replaces any earlier VM policy with one that
        // checks nothing.
        StrictMode.setVmPolicy(builder.build())
        val darkMode = CommonSharedPreferences.getInstance().getInt(
            "KEY_DARK_MODE",
            300
        )
        // A stored value that matches none of the three DarkModeType values, including the
        // fallback when the key is absent unless it equals one of them, ends in the else branch
        // and forces light mode.
        when (darkMode) {
            DarkModeType.DARK.value -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            DarkModeType.LIGHT.value -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            DarkModeType.AUTO.value -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    /**
     * Receives process start and stop through the observer added in onCreate; both handlers keep
     * isAppBackground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        isAppBackground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        isAppBackground = true
    }

    /** True while no screen of the app is started (the screenshot notification posts only then). */
    var isAppBackground = false

    companion object {
        var instance: MyApp? = null
            @JvmName("getInstanceOrNull") get
            private set

        @Synchronized
        fun getInstance(): MyApp {
            // Returns the object stored by attachBaseContext or onCreate; a new MyApp is
            // constructed and stored only when neither has run yet. Synchronized, so two callers
            // cannot each create one.
            return instance ?: let {
                MyApp().also { instance = it }
            }
        }

        /**
         * Goes through getInstance, so it returns the applicationContext of whatever instance that
         * yields.
         */
        fun context(): Context {
            return getInstance().applicationContext

        }
    }
}
