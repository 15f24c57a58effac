/*
 * Classifies a root by exact path match. The primary external storage directory and its common
 * aliases count as internal, two fixed paths count as SD card, "/" counts as root, and anything
 * else is not known.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.os.Environment
import androidx.annotation.IntDef
import java.io.File

/**
 * What a storage root is, for naming it in the local files tree.
 */
object NamingStorage {
    const val STORAGE_INTERNAL = 0
    const val STORAGE_SD_CARD = 1
    const val ROOT = 2
    const val NOT_KNOWN = 3

    @IntDef(STORAGE_INTERNAL, STORAGE_SD_CARD, ROOT, NOT_KNOWN)
    @Retention(AnnotationRetention.SOURCE)
    annotation class DeviceDescription

    @DeviceDescription
    fun getDeviceDescriptionLegacy(file: File): Int = when (file.path) {
        // The match is exact string equality, so a trailing slash or a subfolder gives NOT_KNOWN.
        Environment.getExternalStorageDirectory().path, "/storage/emulated/legacy", "/storage/emulated/0", "/mnt/sdcard" -> STORAGE_INTERNAL
        "/storage/sdcard", "/storage/sdcard1" -> STORAGE_SD_CARD
        "/" -> ROOT
        else -> NOT_KNOWN
    }
}
