/*
 * Hosts the scanner flow in a single container and uses the launching intent's action to decide
 * whether to start with the camera or with the image editor, and in which mode. setupView passes
 * the camera and text flags to the ScannerViewModel. It then adds exactly one fragment to the back
 * stack, unless the container already holds one. The activity closes when that back stack empties
 * or when a local "action_start_main" broadcast arrives. On destroy it cancels the view model's
 * running task and drops the receiver.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dravetec.pdf.editor.NUIActivity
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.databinding.ActivityMainBinding

class ScannerActivity : NUIActivity() {

    private val mViewModel: ScannerViewModel by viewModels()

    /**
     * Lets another screen close this one through LocalBroadcastManager; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    private val broadcastFinish = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivityMainBinding>(this, R.layout.activity_main)

        // Close the screen once its last fragment has been popped
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) finish()
        }

        setupView()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadcastFinish, IntentFilter("action_start_main"))
    }

    private fun setupView() {
        var isTextMode = false
        var isCameraMode = false

        // The action picks the flags: "mode_ocr" sets camera and text, "internal_extract_text"
        // sets text only, "internal_scan_pdf" sets neither, and any other action, including null,
        // sets camera only.
        when(intent.action) {
            "mode_ocr" -> {
                isTextMode = true
                isCameraMode = true
            }
            "internal_extract_text" -> isTextMode = true
            // Edits the given file directly, without the camera
            "internal_scan_pdf" -> {}
            else -> isCameraMode = true
        }

        // The mode is set before the container check so it is applied on every creation, even when
        // a restored fragment makes the rest of this method return early.
        mViewModel.setMode(isCameraMode, isTextMode)
        if (supportFragmentManager.findFragmentById(R.id.mainFrameLayoutContainer) != null) return
        if (!isCameraMode) {
            // A missing "file_path" extra becomes an empty string, and the editor still receives
            // it as its only path.
            val filePath = intent.extras?.getString("file_path") ?: ""
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            val fragment = EditImageFragment()
            val paths = mutableListOf<String>()
            paths.add(filePath)
            fragment.listPath.addAll(paths)
            fragmentTransaction.replace(
                R.id.mainFrameLayoutContainer,
                fragment,
                fragment::class.java.name
            )
            // Both branches put their fragment on the back stack, so popping it leaves zero
            // entries and the listener in onCreate finishes the activity. commitAllowingStateLoss
            // avoids an exception if state has already been saved.
            fragmentTransaction.addToBackStack(fragment::class.java.name)
            fragmentTransaction.commitAllowingStateLoss()
            return
        }
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment = CameraFragment()
        fragmentTransaction.replace(
            R.id.mainFrameLayoutContainer,
            fragment,
            fragment::class.java.name
        )
        fragmentTransaction.addToBackStack(fragment::class.java.name)
        fragmentTransaction.commitAllowingStateLoss()

    }


    override fun onDestroy() {
        // Exceptions from either call are swallowed so that super.onDestroy still runs.
        try {
            mViewModel.cancelRunningTask()
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastFinish)
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

}
