package com.sysafen.pdf.nomanland.reader.view.scanner

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.sysafen.pdf.nomanland.reader.base.dto.ImageLoaderListener
import java.io.File

/**
 * Loads the paths of the device's images from MediaStore, newest first, for the scanner's gallery.
 */
class ImageLoader {

    /**
     * Runs on the caller's executor: only entries whose file still exists are reported, and a
     * failed query is passed to onFailed.
     */
    class ImageLoadTask(
        private val context: Context,
        private val uri: Uri,
        private val listener: ImageLoaderListener
    ) : Runnable {
        override fun run() {
            try {
                val paths = mutableListOf<String>()
                context.contentResolver.query(
                    uri,
                    arrayOf(MediaStore.Images.Media.DATA),
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
                )?.use { cursor ->
                    val column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    while (cursor.moveToNext()) {
                        val path = cursor.getString(column) ?: continue
                        if (File(path).exists()) paths.add(path)
                    }
                }
                listener.onImageLoaded(paths)
            } catch (e: Exception) {
                listener.onFailed(e)
            }
        }
    }
}
