/*
 * Passes each MediaStore change that has a non-null URI to NewFileDetector, using the
 * relative-path query from API 29 and the DATA query before that. Exceptions from the query are
 * printed and not rethrown.
 */
package com.sysafen.pdf.nomanland.reader.notify.screenshot

import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler

class ScreenshotContentObserver(
    private val detector: NewFileDetector,
    handler: Handler?
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        if (uri == null) return
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                detector.queryRelativeDataColumn(uri)
            } else {
                detector.queryDataColumn(uri)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
