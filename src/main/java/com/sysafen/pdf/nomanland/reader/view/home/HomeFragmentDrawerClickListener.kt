/*
 * Turns a click into one of eight drawer or permission actions, picked once by the classId given
 * at construction. Each drawer branch first logs a home action through TrackingCustom. It then
 * pushes a screen onto the HomeFragment, shows a dialog, or opens an external target, and some
 * branches close the drawer afterwards. The file-list branch checks storage access first; when
 * access is missing it shows PermissionDialog, with a callback stored on the dialog class before
 * show is called. Branch 6 and the fallback start a storage permission request or open the app's
 * system settings page.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import com.dortalor.android.sdk.IKSdkOptions
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.view.dialog.PermissionDialog
import com.sysafen.pdf.nomanland.reader.view.dialog.RateAppDialog
import com.sysafen.pdf.nomanland.reader.view.file.TotalFileFragment

/**
 * Handles clicks on the drawer items and the storage permission buttons, chosen by [classId].
 */
class HomeFragmentDrawerClickListener(
    private val fragment: HomeFragment,
    private val classId: Int,
) : OnSClickListener() {
    /**
     * The branch is fixed per instance because classId is immutable. Any value outside 0 to 6
     * falls through to the last branch, and that is how the id 7 set in HomeFragmentRunnable is
     * handled.
     */
    override fun onSingleClick(view: View?) {
        when (classId) {
            0 -> {
                // Tracking falls back to the application context when the fragment is detached, so
                // the event is still logged then.
                TrackingCustom.trackingHomeAction(
                    (fragment.context ?: MyApp.context()),
                    "open_drawer_files"
                )
                // From Android 11 (API 30), file access is judged by the all-files-access grant
                // instead of the runtime read and write permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val hasPms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Environment.isExternalStorageManager()
                    } else {
                        false
                    }
                    if (!hasPms) {
                        val dialog = PermissionDialog()
                        // The callback is assigned on the PermissionDialog class, not on this
                        // instance, so it must be set before show and is replaced by whichever
                        // branch shows the dialog next; Android 11 and later use id 4, older
                        // versions id 5.
                        PermissionDialog.onActionCallback = HomeFragmentAction(fragment, 4)
                        dialog.show(fragment.childFragmentManager)
                    } else {
                        // With access granted, the file list opens with its convert argument set
                        // to false, the same bundle that branch 1 builds.
                        val bundle = Bundle()
                        bundle.putBoolean("convert", false)
                        val fmFileDocument = TotalFileFragment()
                        fmFileDocument.arguments = bundle
                        fragment.pushScreen(fmFileDocument, TotalFileFragment::class.java.name)
                    }
                } else {
                    // requireContext throws if the fragment is detached, unlike the tracking call
                    // above, which tolerates that.
                    val context = fragment.requireContext()
                    val neededPermission = ArrayList<String>()
                    val permission = arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    // Collects every permission not yet granted; for example, if only READ is
                    // granted the list holds WRITE alone, which is still non-empty and shows the
                    // dialog.
                    for (it in permission) {
                        if (context.let { it1 ->
                                ContextCompat.checkSelfPermission(
                                    it1,
                                    it
                                )
                            } != PackageManager.PERMISSION_GRANTED) {
                            neededPermission.add(it)
                        }
                    }
                    // The dialog appears when any one of the two permissions is missing, not only
                    // when both are.
                    if (neededPermission.isNotEmpty()) {
                        val dialog = PermissionDialog()
                        PermissionDialog.onActionCallback = HomeFragmentAction(fragment, 5)
                        dialog.show(fragment.childFragmentManager)
                    } else {
                        val bundle = Bundle()
                        bundle.putBoolean("convert", false)
                        val fmFileDocument = TotalFileFragment()
                        fmFileDocument.arguments = bundle
                        fragment.pushScreen(fmFileDocument, TotalFileFragment::class.java.name)
                    }
                }
            }

            1 -> {
                TrackingCustom.trackingHomeAction(
                    (fragment.context ?: MyApp.context()),
                    "open_drawer_cloud"
                )
                // Opens the same file list as branch 0, but without any storage check first.
                val bundle = Bundle()
                bundle.putBoolean("convert", false)
                val fmFileDocument = TotalFileFragment()
                fmFileDocument.arguments = bundle
                fragment.pushScreen(fmFileDocument, TotalFileFragment::class.java.name)
            }

            2 -> {
                TrackingCustom.trackingHomeAction(
                    (fragment.context ?: MyApp.context()),
                    "open_drawer_rate"
                )
                // The dialog, the rating tracking and the drawer close all run only when an
                // activity is attached; otherwise the click does nothing beyond the tracking call.
                fragment.activity?.supportFragmentManager?.let {
                    RateAppDialog().show(it)
                    TrackingCustom.trackingShowRating(fragment.context, "fm_home")
                    fragment.mBinding?.homeFragmentContent?.homeFragmentDrawerLayout?.closeDrawers()
                }
            }

            3 -> {
                TrackingCustom.trackingHomeAction(
                    (fragment.context ?: MyApp.context()),
                    "open_drawer_share_app"
                )
                // Without a context the share is skipped and the drawer stays open.
                fragment.context?.let {
                    UtilsApp.shareApp(it, fragment.getStringRes(R.string.app_name))
                    fragment.mBinding?.homeFragmentContent?.homeFragmentDrawerLayout?.closeDrawers()
                }
            }

            4 -> {
                TrackingCustom.trackingHomeAction(
                    (fragment.context ?: MyApp.context()),
                    "open_drawer_language"
                )
                // The push and the drawer close both run without any context check.
                fragment.pushScreen(
                    LanguageFragment(),
                    LanguageFragment::class.java.name
                )
                fragment.mBinding?.homeFragmentContent?.homeFragmentDrawerLayout?.closeDrawers()
            }

            5 -> {
                TrackingCustom.trackingHomeAction(
                    (fragment.context ?: MyApp.context()),
                    "open_drawer_policy"
                )
                // Returning here also skips the drawer close, so a detached fragment leaves the
                // drawer open.
                if (null == fragment.context) {
                    return
                }
                UtilsApp.openBrowser(fragment.context, "https://app-policy.example/policy.html")
                fragment.mBinding?.homeFragmentContent?.homeFragmentDrawerLayout?.closeDrawers()
            }

            6 -> {
                // Clear the SDK option flag before the permission request
                IKSdkOptions.c = false
                // On Android 11 and later the fragment handles the all-files request itself. Below
                // that, only WRITE_EXTERNAL_STORAGE is requested through the fragment's launcher,
                // and nothing is launched if that launcher is null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    fragment.requestAndroid11StorePms()
                } else {
                    TrackingCustom.trackingAction(
                        fragment.context,
                        fragment.screenName,
                        "request_pms_write_storage"
                    )
                    fragment.requestStorePmsLauncher?.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                }
            }

            else -> {
                // Clear the SDK option flag before leaving for the settings screen
                IKSdkOptions.c = false
                // On older versions this opens the system app-details page for this package, built
                // as a package: URI from the application instance, so the user can grant storage
                // by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    fragment.requestAndroid11StorePms()
                } else {
                    fragment.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(
                                java.lang.String.format(
                                    "package:%s",
                                    MyApp.getInstance().packageName
                                )
                            )
                        )
                    )
                }
            }
        }

    }
}
