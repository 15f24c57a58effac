/*
 * Checks and reports Android runtime permission state for a given context or activity. The check
 * methods fall back to the application context from MyApp when the context is null. The rationale
 * helpers wrap ActivityCompat calls. PermissionCallback gives callers a granted/denied pair of
 * hooks.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.sysafen.pdf.nomanland.reader.MyApp

/**
 * Utility class for handling permissions in Android applications.
 */
object PermissionUtils {

    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
    }

    /**
     * Collects each permission not granted and returns true only when none were collected, so an
     * empty array or a null context both yield true.
     */
    fun hasPermission(context: Context?, strArr: Array<String>): Boolean {
        val arrayList = ArrayList<String>()
        if (context != null) {
            for (str in strArr) {
                if (ContextCompat.checkSelfPermission(
                        context, str
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    arrayList.add(str)
                }
            }
        }
        return arrayList.isEmpty()
    }

    fun isGrantedCameraPermission(context: Context?): Boolean {
        return ContextCompat.checkSelfPermission(
            context ?: MyApp.context(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun isGrantedStoragePermission(context: Context?): Boolean {
        // From API 30 (R) only all-files access is checked and the context is unused; older
        // versions need both the read and write storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager()
        }
        return (ContextCompat.checkSelfPermission(
            context ?: MyApp.context(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            context ?: MyApp.context(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Returns true only when the rationale should be shown for every listed permission. If any one
     * returns false, the result is false, and an empty array gives true.
     */
    fun shouldShowRequestPermissionRationale(
        activity: Activity,
        strArr: Array<String>
    ): Boolean {
        val arrayList = ArrayList<String>()
        for (str in strArr) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    str
                )
            ) {
                arrayList.add(str)
            }
        }
        return arrayList.isEmpty()
    }

    fun shouldShowRequestPermissionRationale(activity: Activity, pms: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, pms)
    }
}
