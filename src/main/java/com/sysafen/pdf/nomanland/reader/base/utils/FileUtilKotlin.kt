/*
 * Standalone file helpers for deleting, sizing, locating a storage volume's root and opening a Uri
 * in another app.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.storage.StorageVolume
import android.app.Activity
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import java.io.File

object FileUtilKotlin {
    fun deleteForever(file: FileDocDto): Boolean {
        val target = File(file.path)
        target.deleteRecursively()
        // Success means the root is gone afterwards, whatever deleteRecursively returned.
        return !target.exists()
    }

    fun folderSize(folder: File, onProgress: (File) -> Unit): Long {
        var total = 0L
        // Counts regular files only. Each file is reported through onProgress after its length is
        // added.
        folder.walkTopDown().filter { it.isFile }.forEach {
            total += it.length()
            onProgress(it)
        }
        return total
    }

    /**
     * From API 30 this reads the volume's directory. Before that, the primary volume uses the
     * external storage directory and other volumes call getPathFile by reflection, giving null if
     * that fails.
     */
    fun getVolumeDirectory(volume: StorageVolume): File? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) volume.directory
        else if (volume.isPrimary) Environment.getExternalStorageDirectory()
        else runCatching { StorageVolume::class.java.getMethod("getPathFile").invoke(volume) as? File }.getOrNull()

    fun openWith(uri: Uri, activity: Activity, useNewStack: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, activity.contentResolver.getType(uri) ?: "*/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (useNewStack) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
