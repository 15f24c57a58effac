/*
 * Abstract base activity that the app's screens extend. On attach it applies the saved language;
 * on create it applies the saved night-mode choice, styles the status bar to match, and locks
 * rotation. Documents open through a view intent aimed at either a PDF reader or a Hangul viewer
 * activity, picked first from the URI's MIME type and then from its file extension, with an
 * optional interstitial ad shown before the launch. The lazily built mInterAd is shared by the
 * open-file, generic and back-app ad calls, which toggle loadingView while an ad loads if a
 * subclass has set it. Storage permission requests store a callback in a slot indexed by request
 * code and run mOnPermissionCallBack's action once when the grant arrives.
 */
package com.sysafen.pdf.nomanland.reader.base

import android.Manifest
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

import com.sysafen.pdf.nomanland.reader.base.extension.addFragmentWithAnimation
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible

import com.sysafen.pdf.nomanland.reader.base.utils.listExtHangul
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.ads.DortaLorAdLoadManager
import com.sysafen.pdf.nomanland.reader.base.dto.DarkModeType
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.ContextUtilsLanguage
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.extension.ShowInterAdListener
import com.sysafen.pdf.nomanland.reader.view.dialog.ConfirmDialog

import java.io.File

abstract class BaseActivity : AppCompatActivity() {

    companion object {
        /**
         * These request codes are also indexes into permissionCallbacks, and PERMISSION_LENGTH
         * sizes that array, so any new code must stay below it.
         */
        const val STORAGE_PERMISSION = 0
        const val CAMERA_PERMISSION = 1
        const val PERMISSION_LENGTH = 2
    }

    /**
     * Marker interface with no members; instances here are only stored in and cleared from
     * permissionCallbacks.
     */
    interface OnPermissionGranted
    /**
     * One slot per request code, set when a request starts and reset to null after a grant.
     */
    private val permissionCallbacks = arrayOfNulls<OnPermissionGranted>(PERMISSION_LENGTH)
    /**
     * Its action runs once after the storage permission is granted and is then set to null, so it
     * must be assigned before each request.
     */
    var mOnPermissionCallBack: CommonAction? = CommonAction()
    var mEnableShowResumeOpenAds = true
    /**
     * Subclasses assign their loading overlay here; while it is null, showLoading and hideLoading
     * do nothing and the ad calls pass no loading listener.
     */
    var loadingView : View? = null

    /**
     * Created on first use and bound to this activity's lifecycle; the open-file, showInterAds and
     * showBackAppAds paths all share this one instance.
     */
    val mInterAd by lazy {
        IKInterstitialAd(
            lifecycle = lifecycle,
        )
    }

    /**
     * Wraps the incoming context with the saved locale before AppCompat attaches, so every
     * resource lookup uses that language; with no saved language or a null newBase, the original
     * context passes through unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        var context = newBase
        val language = CommonSharedPreferences.getInstance().getLanguage()
        if (language != null) {
            if (newBase != null)
                context =
                    ContextUtilsLanguage.updateLocaleActivity(
                        this,
                        newBase,
                        language
                    )
        }
        super.attachBaseContext(context)
    }

    /**
     * Fetches the singleton on each access rather than caching it.
     */
    val prefs: CommonSharedPreferences
        get() = CommonSharedPreferences.getInstance()

    /**
     * Returns an empty string when the base context or its resources are missing or the lookup
     * throws, for example for an unknown ID, so callers never get null.
     */
    fun getStringRes(strId: Int): String {
        return try {
            baseContext?.resources?.getString(strId) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun showLoading() {
        loadingView?.visible()
    }

    fun hideLoading() {
        loadingView?.gone()
    }

    /**
     * Hides both status and navigation bars, and a swipe brings them back only transiently; if the
     * view has no insets controller, nothing happens.
     */
    fun hideSystemBars() {
        ViewCompat.getWindowInsetsController(window.decorView)?.let {
            it.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            it.hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    /**
     * Unlike hideSystemBars, only the navigation bar is hidden and the status bar stays visible.
     */
    fun hideSystemUI() {
        val window = window
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        // Configure the behavior of the hidden system bars.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Hide the navigation bar.
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        //theme app
        when (CommonSharedPreferences.getInstance()
            .getInt("KEY_DARK_MODE", 300)) {
            // Any stored value that matches none of the three DarkModeType values, including the
            // default of 300 if it matches none, falls through to light mode, the same as LIGHT.
            DarkModeType.AUTO.value -> {
                setDefaultNightMode(MODE_NIGHT_FOLLOW_SYSTEM)
            }

            DarkModeType.DARK.value -> {
                setDefaultNightMode(MODE_NIGHT_YES)
            }

            DarkModeType.LIGHT.value -> {
                setDefaultNightMode(MODE_NIGHT_NO)
            }

            else -> {
                setDefaultNightMode(MODE_NIGHT_NO)
            }
        }

        // Reads the effective night bit from this activity's configuration; when it is undefined,
        // falls back to the system UiModeManager setting. The result goes into the shared
        // UtilsApp.isInDarkMode so other code can read it.
        UtilsApp.isInDarkMode = when (this@BaseActivity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                true
            }

            Configuration.UI_MODE_NIGHT_NO -> {
                false
            }

            else -> {
                val uiManager =
                    this@BaseActivity.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                uiManager.nightMode == UiModeManager.MODE_NIGHT_YES
            }
        }

        // In dark mode the light-status-bar appearance is turned off, so the icons are drawn light
        // over a dark background.
        val inDarkMode = UtilsApp.isInDarkMode
        // Set the icon and text color of the status bar
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            !inDarkMode

        val w = window
        // Clearing the translucent flag and adding the bar-background flag are both needed before
        // statusBarColor below takes effect.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // The legacy flags repeat the same icon choice; LAYOUT_FULLSCREEN lets content draw under
        // the transparent status bar.
        w.decorView.systemUiVisibility = if (inDarkMode) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        else (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        w.statusBarColor = Color.TRANSPARENT

        // Orientation is reset to unspecified and then locked by disableScreenRotation; a granted
        // storage permission later calls enableScreenRotation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        //lock screen
        UtilsApp.disableScreenRotation(this)
    }

    /**
     * Turns the path into a content URI through FileProvider with the fixed authority, then passes
     * every argument to the Uri overload. getUriForFile throws IllegalArgumentException for a file
     * outside the provider's configured roots.
     */
    fun openFileDocument(
        path: String,
        startPage: Int,
        allowEdit: Boolean = false,
        from: String = "in_app",
        updateOnExit: Boolean = false,
        cloudFileId: String = "",
        showAd: Boolean = true
    ) {
        val fileUri = FileProvider.getUriForFile(
            this,
            "com.pdfreader.pdf.viewer.document.signer.provider",
            File(path)
        )
        this.openFileDocument(
            fileUri,
            startPage,
            allowEdit,
            from,
            updateOnExit,
            cloudFileId,
            showAd
        )
    }

    /**
     * The nextFragment argument is passed as the previous fragment of the animated add, and the
     * container defaults to the main frame layout.
     */
    fun pushScreenWithAnimate(
        fragment: Fragment,
        nextFragment: Fragment?,
        tag: String,
        container: Int = R.id.mainFrameLayoutContainer
    ) {
        addFragmentWithAnimation(
            previous = nextFragment,
            fragment = fragment,
            containerId = container,
            tag = tag
        )
    }

    /**
     * Picks the target activity, attaches the open options as extras, and starts it either
     * straight away or through the interstitial ad flow.
     */
    fun openFileDocument(
        fileUri: Uri,
        startPage: Int,
        allowEdit: Boolean = false,
        from: String = "in_app",
        updateOnExit: Boolean = false,
        cloudFileId: String = "",
        showAd: Boolean = true
    ) {

        // Hangul (HWP/HCell) documents open in the HWP viewer, everything else in the PDF reader
        var intentToHwt = Intent().setClassName(this, "com.dravetec.pdf.PDFReaderActivity")
        // getType can return null, for example for a URI its provider cannot type, and then the
        // MIME check is skipped and only the extension check below applies.
        contentResolver.getType(fileUri)?.let {
            if (listOf(
                    "application/haansoftcell",
                    "application/hancomcell",
                    "application/vnd.lordedor.hcell",
                    "application/hcell",
                    "application/haansofthwp",
                    "application/haansofthwt",
                    "application/hwp",
                    "application/hwt",
                    "application/hwpx",
                    "application/x-hwp",
                    "application/vnd.haansoft.hwp",
                    "application/vnd.haansoft.hwt",
                    "application/vnd.lordedor.hwp",
                    "application/vnd.lordedor.hwt"
                ).contains(it)
            ) {
                intentToHwt = Intent().setClassName(this@BaseActivity, "com.lordedor.office.HwpViewerActivity")
            }
        }
        // The extension check runs second and can switch to the Hangul viewer but never back. The
        // extension is everything after the last dot in the whole path, so "/a/Report.HWP" yields
        // ".HWP", lowercased to ".hwp" before the lookup, while "/a.b/file" yields ".b/file",
        // which matches no extension.
        fileUri.path?.let {
            if (it.isNotEmpty() && it.contains(".")) {
                val ext = it.substring(it.lastIndexOf("."))
                if (listExtHangul.contains(ext.lowercase())) {
                    intentToHwt = Intent().setClassName(this@BaseActivity, "com.lordedor.office.HwpViewerActivity")
                }
            }
        }

        // Both targets get the same action, data and extras. FLAG_GRANT_READ_URI_PERMISSION lets
        // the target read the content URI, and SINGLE_TOP reuses an instance already at the top of
        // the stack.
        intentToHwt.action = Intent.ACTION_VIEW
        intentToHwt.data = fileUri
        intentToHwt.putExtra("STARTED_FROM_EXPLORER", true)
        intentToHwt.putExtra("START_PAGE", startPage)
        intentToHwt.putExtra("ALLOW_EDIT", allowEdit)
        intentToHwt.putExtra("FROM", from)
        intentToHwt.putExtra("UPDATE_ON_EXIT", updateOnExit)
        intentToHwt.putExtra("CLOUD_FILE_ID", cloudFileId)
        intentToHwt.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION

        // Wrapped in a lambda so the same launch can run after the ad flow or directly when showAd
        // is false.
        val actionNext: () -> Unit = {
            startActivity(intentToHwt)
        }

        // The activity start is handed to this listener, so when an ad is requested, the ad SDK's
        // callbacks decide when actionNext runs.
        val callback = ShowInterAdListener(actionNext, 1)
        if (showAd) {
            mInterAd.showAd(
                activity = this@BaseActivity,
                screen = "open_file",
                listener = callback,
                loadingListener = if (loadingView == null) {
                    null
                } else {
                    // Built only when a loading overlay exists; its onShow and onClose show and
                    // hide the overlay around the ad load, with 1500 ms given to the listener.
                    object : IKLoadingsAdListener(1500L) {
                        override fun onShow() {
                            this@BaseActivity.showLoading()
                        }

                        override fun onClose() {
                            this@BaseActivity.hideLoading()
                        }
                    }
                }
            )
        } else {
            actionNext.invoke()
        }
    }

    /**
     * Same ad call as the open-file path, but the caller picks the screen name and the listener,
     * which may be null.
     */
    fun showInterAds(screen: String, listener: IKShowAdListener?) {
        mInterAd.showAd(
            activity = this@BaseActivity,
            screen = screen,
            listener = listener,
            loadingListener = if (loadingView == null) {
                null
            } else {
                object : IKLoadingsAdListener(1500L) {
                    override fun onShow() {
                        this@BaseActivity.showLoading()
                    }

                    override fun onClose() {
                        this@BaseActivity.hideLoading()
                    }
                }
            }
        )
    }

    fun showBackAppAds(listener: IKShowAdListener?) {
        mInterAd.showAd(
            activity = this@BaseActivity,
            screen = "back_app",
            listener = listener,
            loadingListener = if (loadingView == null) {
                null
            } else {
                // Same as the other ad calls except that the loading listener gets 500 ms instead
                // of 1500 ms.
                object : IKLoadingsAdListener(500L) {
                    override fun onShow() {
                        this@BaseActivity.showLoading()
                    }

                    override fun onClose() {
                        this@BaseActivity.hideLoading()
                    }
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        MyApp.instance
    }

    /**
     * Only queues interstitial and open-app ads for loading through the shared manager; nothing is
     * shown here.
     */
    fun loadInterAds() {
        DortaLorAdLoadManager.enqueueLoadAd(IKAdFormat.INTER)
        DortaLorAdLoadManager.enqueueLoadAd(IKAdFormat.OPEN)
    }

    /**
     * Builds a confirm dialog whose cancel button finishes the activity and whose grant button
     * starts the system request, and stores the callback before branching. The dialog is shown
     * only when the system says a rationale should be shown; otherwise the request goes straight
     * out if isDialogEnable is true.
     */
    fun requestStoragePermission(
        onPermissionGranted: OnPermissionGranted,
        isDialogEnable: Boolean
    ) {
        // We don't have permission so prompt the user
        val title = getStringRes(R.string.grantper)
        val description = getStringRes(R.string.grant_storage_permission)
        val next = getStringRes(R.string.grant)
        val cancel = getStringRes(R.string.cancel)
        val actionFirst = CommonAction(cancel) {
            finish()
        }
        val actionEnd = CommonAction(next) {
            ActivityCompat.requestPermissions(
                /* activity = */ this,
                /* permissions = */ arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                /* requestCode = */ STORAGE_PERMISSION
            )
        }
        val dialog = ConfirmDialog().apply {
            this.actionFirst = actionFirst
            this.actionEnd = actionEnd
            this.title = title
            this.message = description
        }
        permissionCallbacks[STORAGE_PERMISSION] = onPermissionGranted
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                /* activity = */ this,
                /* permission = */ Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            dialog.show(supportFragmentManager)
        } else {
            if (isDialogEnable) {
                // request permission
                ActivityCompat.requestPermissions(
                    /* activity = */ this,
                    /* permissions = */ arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    /* requestCode = */ STORAGE_PERMISSION
                )
            } else {
                getStringRes(R.string.grantfailed)
                getStringRes(R.string.grant)
            }
        }
    }

    /**
     * The code passed to requestPermissions selects the branch. A storage grant re-enables
     * rotation, clears the slot, runs mOnPermissionCallBack's action and then nulls it, so a later
     * grant does not repeat it. A denial shows a toast and leaves the slot set. A camera grant
     * only clears its slot.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            STORAGE_PERMISSION -> {
                if (isGranted(grantResults)) {
                    UtilsApp.enableScreenRotation(this@BaseActivity)
                    permissionCallbacks[STORAGE_PERMISSION]?.let {
                        permissionCallbacks[STORAGE_PERMISSION] = null
                    }
                    mOnPermissionCallBack?.let {
                        it.action?.invoke()
                    }
                    mOnPermissionCallBack?.let {
                        it.action = null
                    }
                } else {
                    Toast.makeText(this, R.string.grantfailed, Toast.LENGTH_SHORT).show()
                    permissionCallbacks[STORAGE_PERMISSION]?.let {
                    }
                }
            }
            CAMERA_PERMISSION -> {
                if (isGranted(grantResults)) {
                    permissionCallbacks[CAMERA_PERMISSION]?.let {
                        permissionCallbacks[CAMERA_PERMISSION] = null
                    }
                }
            }
        }
    }

    /**
     * True only for exactly one result that is granted: an empty array, as when the request is
     * interrupted, gives false, and so do two results even if both are granted.
     */
    fun isGranted(grantResults: IntArray): Boolean {
        return grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Any exception from building or showing the toast is swallowed silently.
     */
    fun showDialogError(message: Int) {
        try {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    /**
     * Same toast as showDialogError, but a failure prints its stack trace instead of being
     * dropped.
     */
    fun showDialogSuccess(message: Int) {
        try {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null message shows an empty toast rather than failing.
     */
    fun showDialogError(message: String?) {
        try {
            Toast.makeText(this, message ?: "", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the same toast as the String showDialogError, with a null message shown as empty text.
     */
    fun showDialogSuccess(message: String?) {
        try {
            Toast.makeText(this, message ?: "", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

}
