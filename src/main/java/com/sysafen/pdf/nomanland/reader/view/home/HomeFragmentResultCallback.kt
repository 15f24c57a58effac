/*
 * Receives the results of the home screen's permission requests, with classId selecting the
 * request. Id 0 handles the notification permission, id 1 the write-storage permission, and any
 * other id the return from the Android 11 manage-files flow. After a storage grant it calls
 * onHasStoragePermission and reloads data after 500 ms. When the request came from
 * HomeFragmentAction, which set isRequestPmsFromStorage, the file list is opened too. After a
 * write-storage refusal with no rationale to show, a guide dialog follows.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import com.dortalor.android.sdk.IKSdkOptions
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.view.file.TotalFileFragment

class HomeFragmentResultCallback(private val fragment: HomeFragment, private val classId: Int): ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when(classId) {
            0 -> {
                // The cast requires a Boolean; a grant reloads the list after 500 ms, while a
                // refusal is only logged.
                if (result as Boolean) {
                    TrackingCustom.trackingAction(
                        fragment.context,
                        fragment.screenName,
                        "android13_allow_noti"
                    )
                    fragment.reloadCurrentData(500L)
                } else {
                    TrackingCustom.trackingAction(
                        fragment.context,
                        fragment.screenName,
                        "android13_reject_noti"
                    )
                    // nothing to do ...
                }
            }
            1 -> {
                IKSdkOptions.c = true
                if (result as Boolean) {
                    // The bottom banner loads only on the grant path.
                    fragment.loadBottomBanner()
                    TrackingCustom.trackingAction(
                        fragment.context,
                        fragment.screenName,
                        "allow_write_storage"
                    )
                    fragment.onHasStoragePermission()
                    fragment.reloadCurrentData(500L)

                    // The flag is cleared before pushing, so a later grant from another source
                    // does not reopen the file list.
                    if (fragment.isRequestPmsFromStorage) {
                        fragment.isRequestPmsFromStorage = false
                        fragment.pushScreen(TotalFileFragment().apply {
                            arguments = Bundle().apply {
                                putBoolean("convert", false)
                            }
                        }, TotalFileFragment::class.java.name)
                    }
                } else {
                    TrackingCustom.trackingAction(
                        fragment.context,
                        fragment.screenName,
                        "reject_write_storage"
                    )
                    Toast.makeText(fragment.context, R.string.grantfailed, Toast.LENGTH_SHORT).show()
                    // The flag is cleared on refusal as well, so the next grant does not act on a
                    // stale request.
                    fragment.isRequestPmsFromStorage = false
                    // A false rationale right after a denial usually means the user chose not to
                    // be asked again, so the system dialog cannot reappear and the guide is shown
                    // instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            fragment.requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        // The guide dialog is posted 200 ms later on the main looper rather than
                        // shown at once.
                        Handler(Looper.getMainLooper()).postDelayed({
                            fragment.showDialogGuideChangePMS()
                        }, 200L)
                    }
                }
            }
            else -> {
                IKSdkOptions.c = true
                // The result argument is not read here. Permission is re-checked with UtilsApp, so
                // a grant made outside this flow also counts.
                if (UtilsApp.checkStoragePermission(MyApp.context())) {
                    TrackingCustom.trackingAction(
                        fragment.context,
                        fragment.screenName,
                        "android11_allow_manage_files"
                    )
                    fragment.onHasStoragePermission()
                    fragment.reloadCurrentData(500L)
                } else {
                    TrackingCustom.trackingAction(
                        fragment.context,
                        fragment.screenName,
                        "android11_reject_manage_files"
                    )
                }
            }
        }
    }
}
