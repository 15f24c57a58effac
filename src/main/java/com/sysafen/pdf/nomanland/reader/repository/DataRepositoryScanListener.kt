/*
 * Passes each media scanner completion, with its possibly null path and uri, straight to
 * DataRepository.onMediaScanCompleted.
 */
package com.sysafen.pdf.nomanland.reader.repository

import android.media.MediaScannerConnection
import android.net.Uri

class DataRepositoryScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        DataRepository.onMediaScanCompleted(path, uri)
    }
}
