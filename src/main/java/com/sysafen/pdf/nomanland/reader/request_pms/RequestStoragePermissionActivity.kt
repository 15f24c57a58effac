/*
 * Asks the user for storage access, then reports the outcome to the splash flow through
 * SplashEventBus.permissionChannel. On Android R and later, the request button opens the system
 * all-files-access settings page for this package. Earlier versions ask for the read and write
 * external storage permissions. Both launchers feed one callback set in onCreate, and only a
 * granted result sends true and closes the screen. Later sends false and finishes, and back sends
 * false.
 */
package com.sysafen.pdf.nomanland.reader.request_pms

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.utils.SplashEventBus
import com.sysafen.pdf.nomanland.reader.databinding.ActivityRequestStoragePmsBinding
import com.sysafen.pdf.nomanland.reader.base.BaseActivity
import kotlinx.coroutines.launch

class RequestStoragePermissionActivity : BaseActivity() {

    /**
     * Replaced in onCreate. Both launchers report through it, and a denied result waits for the
     * request button again, so without a grant the screen is left only through Later or back.
     */
    private var requestPmsStorageCallback: (Boolean) -> Unit = {}

    /**
     * Launchers are registered as fields so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    private val requestPmsStorageAndroidRLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The settings page returns no grant result, so access is re-read from
            // Environment.isExternalStorageManager, an API that exists only from R onward, hence
            // the version check.
            val hasStoragePms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager()
            } else {
                false
            }
            requestPmsStorageCallback.invoke(hasStoragePms)
        }

    private val requestPmsStorageLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // An empty result map, from an interrupted request, counts as denied.
            val hasStoragePms = it.isNotEmpty() && it.all { it.value }
            requestPmsStorageCallback.invoke(hasStoragePms)
        }

    override fun onBackPressed() {
        lifecycleScope.launch {
            // send is a suspend call, so it runs in lifecycleScope rather than on the callback
            // thread directly.
            SplashEventBus.permissionChannel.send(false)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TrackingCustom.trackingAction(this, this::class.java.name, "start")
        
        // kiểm tra pms cần request
        requestPmsStorageCallback = { hasStoragePms ->
            if (hasStoragePms) {
                this.lifecycleScope.launch {
                    grantAndFinish()
                }
            }
        }

        DataBindingUtil.setContentView<ActivityRequestStoragePmsBinding>(
            this,
            R.layout.activity_request_storage_pms
        )?.apply {
            
            // ấn nút request
            btnRequest.setOnClickListener {
                // requestStoragePermission itself does not suspend, but it runs in lifecycleScope
                // like the other button actions.
                this@RequestStoragePermissionActivity.lifecycleScope.launch {
                    requestStoragePermission()
                }
                TrackingCustom.trackingAction(this@RequestStoragePermissionActivity, this@RequestStoragePermissionActivity.javaClass.name, "request")
            }
            
            // ấn nút later
            btnLater.setOnClickListener {
                this@RequestStoragePermissionActivity.lifecycleScope.launch {
                    denyAndFinish()
                }
            }
        }
    }
    
    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The package URI points the settings intent at this app's own entry instead of the
            // list of all apps.
            val uri = Uri.parse("package:${MyApp.getInstance().packageName}")
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data =  uri
            requestPmsStorageAndroidRLauncher.launch(intent)
        } else {
            // Below R, requesting both permissions means the callback sees true only if every
            // entry in the result map is granted.
            val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            requestPmsStorageLauncher.launch(permissions)
        }
    }

    private suspend fun grantAndFinish() {
        // Because send suspends, the result is delivered before finish closes this screen.
        SplashEventBus.permissionChannel.send(true)
        finish()
        // Called right after finish, this sets the closing animation, which is used only on the
        // granted path.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
    
    private suspend fun denyAndFinish() {
        SplashEventBus.permissionChannel.send(false)
        finish()
    }
}
