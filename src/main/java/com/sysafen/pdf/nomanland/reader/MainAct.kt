/*
 * Hosts the home screen and sets up the app's listeners for as long as the activity lives.
 * onCreate checks storage access and, in early sessions, offers a set-as-default bottom sheet for
 * the last recent file or a bundled sample PDF. It then installs HomeFragment, registers
 * ShowRateReceiver for three local rate actions and starts a NewFileDetector for screenshots.
 * onResume re-sends those rate actions after the first resume and shows LostInternetDialog while
 * offline. onDestroy undoes the onCreate setup, and the companion flag isMainRunning lets late
 * dialog callbacks tell whether the activity is still alive.
 */
package com.sysafen.pdf.nomanland.reader

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dortalor.android.sdk.IKSdkController
import com.dortalor.android.sdk.utils.IKUtils
import com.sysafen.pdf.nomanland.reader.base.BaseActivity
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.ScreenUtility
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsRateApp
import com.sysafen.pdf.nomanland.reader.databinding.ActivityMainBinding
import com.sysafen.pdf.nomanland.reader.factory.DataViewModelFactory
import com.sysafen.pdf.nomanland.reader.view.dialog.LostInternetDialog
import com.sysafen.pdf.nomanland.reader.view.dialog.SetDefaultBotSheet
import com.sysafen.pdf.nomanland.reader.view.home.BaseHomeFragment
import com.sysafen.pdf.nomanland.reader.view.home.HomeFragment
import com.sysafen.pdf.nomanland.reader.view.home.HomeViewModel
import com.sysafen.pdf.nomanland.reader.view.dialog.MainSetDefaultHandler
import com.sysafen.pdf.nomanland.reader.notify.screenshot.DetectorFileNotify
import com.sysafen.pdf.nomanland.reader.notify.screenshot.NewFileDetector
import kotlinx.coroutines.launch

import java.lang.ref.WeakReference

class MainAct : BaseActivity(), LifecycleObserver {
    companion object {
        /**
         * Set true in onCreate and false in onDestroy. The set-default callbacks check it, so a
         * callback that fires after destruction does not clear the home event.
         */
        var isMainRunning = false
    }

    /*UI*/
    var homeFragment: HomeFragment? = null
    private var homeViewModel: HomeViewModel? = null
    /**
     * The lost-internet dialog's action sets it to true, and the connectivity receiver sets it
     * back to false once a connection is available.
     */
    var startListenInternet = false
    /**
     * Holds this activity so the receiver can use its fragment manager. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    private val broadcastShowRate = ShowRateReceiver(this)
    private val broadcastConnectivityChange = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (IKUtils.isConnectionAvailable() && startListenInternet) {
                startListenInternet = false
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each back stack change re-reports the visible screen, so pushing or popping a fragment
        // updates the tracked screen name.
        supportFragmentManager.addOnBackStackChangedListener {
            trackingCurrentScreen()
        }
        isMainRunning = true
        if (savedInstanceState != null){
            savedInstanceState.clear()
        }
        // On Android 11 (R) and later, all-files access decides this; on older versions the
        // WRITE_EXTERNAL_STORAGE runtime permission does.
        val isGrantedPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
        homeViewModel = ViewModelProvider(this, DataViewModelFactory(this))[HomeViewModel::class.java]
        // The default-app offer is made only with storage access and while the stored session
        // count is 1 or less.
        if (isGrantedPermission
            && CommonSharedPreferences.getInstance().getSession() <= 1
        ){
            // Each emission of the recent list checks only its last entry. For a list of three
            // files, only the third path is offered.
            homeViewModel?.getListRecent()?.observe(this) {
                if (it != null && it.isNotEmpty() && UtilsApp.canShowSetAppDefault(this, it.last().path)) {
                    showSetAppDefaultDialog(it.last().path) {
                        if (isMainRunning) BaseHomeFragment.clearAppDefaultEvent()
                    }
                }
            }

            // Takes the first asset under "sample" whose name ends in "pdf", ignoring case, so
            // "Guide.PDF" matches. A null or empty listing leaves name null.
            val listAssetsFile = this@MainAct.assets.list("sample")
            var name: String? = null
            if (listAssetsFile != null) {
                for (i in listAssetsFile){
                    if (i.endsWith("pdf", true)){
                        name = i
                        break
                    }
                }
            }
            // This path and the recent-list observer can both reach showSetAppDefaultDialog.
            // canShowSetAppDefault decides each case separately.
            if (name != null && UtilsApp.canShowSetAppDefault(this, name)) {
                showSetAppDefaultDialog(name) {
                    if (isMainRunning) BaseHomeFragment.clearAppDefaultEvent()
                }
            }
        }
        UtilsApp.disableScreenRotation(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        val binding: ActivityMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        homeFragment = HomeFragment()
        val fm: FragmentManager = supportFragmentManager
        // allowStateLoss lets the commit go through even when state was already saved. The
        // class-name tag lets the fragment be found later.
        fm.commit(allowStateLoss = true) {
            replace(R.id.mainFrameLayoutContainer,  homeFragment?: HomeFragment(), HomeFragment::class.java.name)
        }

        loadInterAds()
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }
        // Weak, so MyApp's reference does not keep a destroyed activity in memory.
        MyApp.getInstance().mainNewActivityContext = WeakReference(this)
        ScreenUtility(this)
        IKSdkController.checkUpdateApp(null)
        UtilsRateApp.getInstance(this).activateReviewInfo()

        // These action strings must match the ones onResume sends and the ones ShowRateReceiver
        // handles.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastShowRate, IntentFilter().apply {
                    addAction("show_rate_from_open_file")
                    addAction("show_rate_from_scan_pdf")
                    addAction("show_rate_from_extract_text")
                })
        // A new screenshot: in front the home screen suggests it ("screenshot"),
        // behind the app a notification does.
        val detectorFileNotify = DetectorFileNotify()
        // The detector runs from here until onDestroy calls stop().
        newFileDetector = NewFileDetector(this).apply {
            withScreenshotCallback { path ->
                if (MyApp.getInstance().isAppBackground) {
                    lifecycleScope.launch { detectorFileNotify.handleScreenShotNotify(this@MainAct, path) }
                } else {
                    LocalBroadcastManager.getInstance(this@MainAct).sendBroadcast(Intent("screenshot"))
                }
            }
            start()
        }
    }

    /**
     * Property initialisers run at construction, before onCreate, so this null does not overwrite
     * the detector created there.
     */
    private var newFileDetector: NewFileDetector? = null

    /**
     * Resets the stored show count to 1, records the "open_file" event with the app's open source,
     * and hands the name and callback to MainSetDefaultHandler for the sheet's result.
     */
    fun showSetAppDefaultDialog(name: String, fxHandler: () -> Unit){
        CommonSharedPreferences.getInstance().resetShowAppDefaultCount(1)
        val mitApp = application as MyApp
        // #TRACK: Tracking show set default bottom sheet
        TrackingCustom.trackingShowSetAppDefault(this, "open_file", mitApp.openAppFrom)
        val botSheet = SetDefaultBotSheet()
        botSheet.listener = MainSetDefaultHandler(this, name, fxHandler)
        botSheet.show(supportFragmentManager, null)
    }

    /**
     * Stops the detector, detaches the lifecycle observer and unregisters receivers in that order.
     * The try block means an unregister exception is only printed and super.onDestroy still runs.
     */
    override fun onDestroy() {
        mEnableShowResumeOpenAds = false
        isMainRunning = false
        newFileDetector?.stop()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        try {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(broadcastConnectivityChange)
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(broadcastShowRate)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * A new intent returns to home by popping the whole back stack. The pop is skipped once state
     * is saved, because popBackStackImmediate throws an IllegalStateException then.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        TrackingCustom.trackingInitScreen(this, "act_main")
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * The first onResume comes straight after onCreate. Skipping it means rate requests are
     * re-sent only when the activity comes back into view.
     */
    private var firstResume = true
    override fun onResume() {
        super.onResume()
        if (!firstResume) {
            trackingCurrentScreen()
            // Back in front after a reader or the scanner: the rate requests of that use reach ShowRateReceiver now.
            listOf("show_rate_from_open_file", "show_rate_from_scan_pdf", "show_rate_from_extract_text").forEach {
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(it))
            }
        } else {
            firstResume = false
        }
        // Every resume while offline shows a new LostInternetDialog. Its action marks that the app
        // is waiting for the connection to return.
        val type = LostInternetDialog.StatusCheckType.S_ALL
        val fm = supportFragmentManager
        val action = CommonAction(null) {
            startListenInternet = true
        }
        if (!IKUtils.isConnectionAvailable()) {
            val dialog = LostInternetDialog()
            dialog.mCheckType = type
            dialog.commonAction = action
            dialog.show(fm)
        }
    }

    /**
     * Reports the last visible BaseFragment that is not a home fragment, or "unknown" when there
     * is none. A fragment with autoTrackingResume false is not reported. An event is sent only
     * when the name differs from MyApp.currentTrackingScreen, so two back stack changes on the
     * same screen produce one event.
     */
    private fun trackingCurrentScreen() {
        val lastScreen = supportFragmentManager.fragments.filterIsInstance<BaseFragment<*>>()
            .filterNot {
                it is BaseHomeFragment
            }
            .filter {
                it.isVisible
            }
            .lastOrNull()

        val currentLastVisibleScreen = if (lastScreen is BaseFragment<*>) lastScreen else null

        if (currentLastVisibleScreen == null || currentLastVisibleScreen.autoTrackingResume) {
            val screenName = currentLastVisibleScreen?.screenName ?: "unknown"
            if (MyApp.getInstance().currentTrackingScreen != screenName) {
                TrackingCustom.trackingInitScreen(this, screenName)
                MyApp.getInstance().currentTrackingScreen = screenName
            }
        }
    }
}
