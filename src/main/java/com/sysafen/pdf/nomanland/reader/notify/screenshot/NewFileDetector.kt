/*
 * Watches MediaStore images and, after each change, reports the path of the newest matching file
 * through a single callback. start registers a ScreenshotContentObserver on the main looper, which
 * passes the changed URI to one of the two query methods; stop unregisters it. Each query reports
 * at most one path per change.
 */
package com.sysafen.pdf.nomanland.reader.notify.screenshot

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.sysafen.pdf.nomanland.reader.extension.isDocumentFile

class NewFileDetector(
    val context: Context
) {
    /**
     * Each withScreenshotCallback call replaces it; while it is null, matches are still found but
     * nothing is reported.
     */
    private var mScreenshotCallback: ((String) -> Unit)? = null
    private var contentObserver: ScreenshotContentObserver? = null

    fun withScreenshotCallback(callback: (filePath: String) -> Unit) {
        mScreenshotCallback = callback
    }

    /** Watches the device's images in MediaStore; each change is queried on the main thread. */
    fun start() {
        // Repeated start calls keep the first observer, so changes are not reported twice; after
        // stop a new observer can be registered.
        if (contentObserver != null) return
        contentObserver = ScreenshotContentObserver(this, Handler(Looper.getMainLooper()))
        // notifyForDescendants is true, so changes to individual image URIs under the collection
        // also arrive.
        context.contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver!!
        )
    }

    fun stop() {
        contentObserver?.let { context.contentResolver.unregisterContentObserver(it) }
        contentObserver = null
    }

    fun queryDataColumn(uri: Uri) {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // Rows come newest-modified first, so the break after the first match reports only the
        // most recent matching file.
        val sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        context.contentResolver?.query(uri, projection, null, null, sortOrder)
            ?.use { cursor ->
                val dataColumnIndex =
                    cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                while (cursor.moveToNext()) {
                    val path = cursor.getString(dataColumnIndex)
                    // Only screenshots or document files are reported
                    if (path.contains("screenshot", true)
                        || isDocumentFile(path, false)
                    ) {
                        mScreenshotCallback?.invoke(path)
                        break
                    }
                }

            }
    }

    /**
     * Used from API 29. It matches on display name and relative path, and still reads the DATA
     * column to give the callback a full path.
     */
    fun queryRelativeDataColumn(cong: Uri) {
        val projection = arrayOf(
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.RELATIVE_PATH
        )
        val sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        context.contentResolver?.query(cong, projection, null, null, sortOrder)
            ?.use { cursor ->
                val relativePathColumn =
                    cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH)
                val displayNameColumn =
                    cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                val pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                while (cursor.moveToNext()) {
                    val name = cursor.getString(displayNameColumn)
                    val relativePath = cursor.getString(relativePathColumn)
                    // Only screenshots or document files are reported
                    if (name.contains("screenshot", true)
                        || relativePath.contains("screenshot", true)
                        || isDocumentFile(name, false)
                    ) {
                        var fullPath: String?
                        try {
                            fullPath = cursor.getString(pathColumn)
                        } catch (e: Exception) {
                            fullPath = ""
                        }
                        // A match with no readable path moves on to the next older row instead of
                        // stopping.
                        if (fullPath.isNullOrBlank()) continue
                        mScreenshotCallback?.invoke(fullPath)
                        break
                    }
                }
            }
    }
}
