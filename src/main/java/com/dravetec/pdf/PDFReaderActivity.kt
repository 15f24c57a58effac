/*
 * Opens a PDF named by the launching intent's URI and may offer a bottom sheet for making the app
 * the default viewer, either on entry or on exit. getFilePath supplies the path to both onCreate
 * and checkSetAppDefault. On exit, checkSetAppDefault either shows the sheet, passing exitActivity
 * as its finish callback, or increments a stored exit counter and exits at once. Ad loads are
 * queued in onCreate.
 */
package com.dravetec.pdf

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.sysafen.pdf.nomanland.reader.base.extension.setStatusBarColor
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.dortalor.android.sdk.IKSdkController
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.ads.DortaLorAdLoadManager
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.FileUtilsJava
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.utility.FirebaseConfig
import com.sysafen.pdf.nomanland.reader.view.dialog.SetDefaultBotSheet

class PDFReaderActivity : AppNUIActivity() {

    /**
     * Stays null until onCreate sets it, so the first getFilePath call skips the newUserPath
     * branch.
     */
    var newUserPath: String? = null

    /**
     * Content URIs resolve to a file path, or fall back to the URI's own path. Other schemes
     * return newUserPath once it is set, otherwise the URI path, and an empty string when
     * everything is null.
     */
    override fun getFilePath(): String {
        val uri = intent.data
        return when {
            uri?.scheme == "content" -> {
                FileUtilsJava.getFilePathFromContentUri(this, uri) ?: uri?.path
            }
            newUserPath != null -> {
                newUserPath
            }
            else -> uri?.path
        } ?: ""
    }

    var uri: Uri? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A cancelled result for request code 11111 closes the activity; other results are
            // ignored.
            11111 -> {
                when (resultCode) {
                    Activity.RESULT_CANCELED -> {
                        exitActivity()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val data = intent.data
        data?.path
        // Runs before super.onCreate, so the stored value comes from intent.data alone, either the
        // resolved content path or the raw URI path.
        newUserPath = getFilePath()
        WindowCompat.getInsetsController(window, window.decorView).let { windowInsets ->
            windowInsets.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            windowInsets.hide(WindowInsetsCompat.Type.navigationBars())
        }

        super.onCreate(savedInstanceState)
        uri = intent.data
        supportFragmentManager.addOnBackStackChangedListener(
            BackStackChangedListener(
            )
        )
        setTheme(R.style.ThemeTextDark)
        setStatusBarColor(R.color.color_tab_view_home)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED


        // During the first two sessions, a file opened with the FROM extra set to "device" shows
        // the sheet immediately, with a no-op finish callback.
        if (CommonSharedPreferences.getInstance().getSession() <= 2) {
            val from = intent?.getStringExtra("FROM")
            if (from == "device") {
                showSetAppDefaultDialog(getFilePath(), hasBackToEdit = false) {
                }
            }
        }
        DortaLorAdLoadManager.enqueueLoadAd(IKAdFormat.INTER)
        DortaLorAdLoadManager.enqueueLoadAd(IKAdFormat.OPEN)
    }

    override fun checkSetAppDefault() {
        // The prompt needs the utility's approval for this file plus storage access: all-files
        // access on Android 11 and later, write permission before that.
        if (UtilsApp.canShowSetAppDefault(
                this, getFilePath()
            ) && (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager() else (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED))
        ) {
            val countBackClick =
                FirebaseConfig.SetAppDefaultCount.key
            // A remote value of 0 turns the prompt off and also prevents a modulo by zero.
            // Otherwise the sheet shows when the counter is a multiple of the value. For example,
            // with value 3, a counter of 0 shows the sheet, while a counter of 1 becomes 2 and the
            // activity exits.
            if (Firebase.remoteConfig.getLong(countBackClick).toInt() != 0 &&
                ((CommonSharedPreferences.getInstance().getExitFileShowAppDefaultCount()) % Firebase.remoteConfig.getLong(
                    countBackClick
                ).toInt() == 0)
            ) {
                showSetAppDefaultDialog(getFilePath(), hasBackToEdit = true) {
                    exitActivity()
                }
            } else {
                CommonSharedPreferences.getInstance()
                    .setExitFileShowAppDefaultCount(CommonSharedPreferences.getInstance().getExitFileShowAppDefaultCount() + 1)
                exitActivity()
            }
        } else {
            CommonSharedPreferences.getInstance()
                .setExitFileShowAppDefaultCount(CommonSharedPreferences.getInstance().getExitFileShowAppDefaultCount() + 1)
            exitActivity()
        }
    }

    override fun onPause() {
        // Adds this activity class to the SDK's resume-ad list on pause; it is removed only in
        // onDestroy.
        IKSdkController.addActivityEnableShowResumeAd(PDFReaderActivity::class.java)
        super.onPause()
    }

    override fun onDestroy() {
        IKSdkController.removeActivityEnableShowResumeAd(PDFReaderActivity::class.java)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        MyApp.getInstance()
    }

    fun showSetAppDefaultDialog(
        filePath: String,
        hasBackToEdit: Boolean,
        hasFinished: () -> Unit,
    ) {
        // Resets a stored count, logs the source label together with the app's openAppFrom, then
        // shows the sheet with a listener holding the flag, the path and hasFinished.
        CommonSharedPreferences.getInstance().resetShowAppDefaultCount()
        val openFrom = if (hasBackToEdit) "back_edit" else "open_file"
        TrackingCustom.trackingShowSetAppDefault(
            this,
            openFrom,
            (application as MyApp).openAppFrom
        )
        val setDefaultBotSheet = SetDefaultBotSheet()
        setDefaultBotSheet.listener = SetDefaultSheetListener(this, hasBackToEdit, filePath, hasFinished)
        setDefaultBotSheet.show(supportFragmentManager, null)
    }


}
