/*
 * Handles the media scanner finishing on a saved file. It broadcasts a "reload_create" intent with
 * the scanned path and an extension taken from text, then sends a second local broadcast. Finally
 * it shows a main-thread toast naming the fragment's parentPath and calls the fragment's back
 * handling.
 */
package com.sysafen.pdf.nomanland.reader.view.password

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sysafen.pdf.nomanland.reader.base.utils.threadexec.MainThreadExecutor
import com.sysafen.pdf.nomanland.reader.view.scanner.OcrResultFragment

class ExtractTextScanListener(val text: String, val fragment: OcrResultFragment) :
    MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        val intent = Intent("reload_create")
        intent.putExtra("path", path)
        // The dot is kept: text "scan.txt" gives ext ".txt". Text without a dot makes lastIndexOf
        // return -1, and substring then throws.
        val ext = text.substring(text.lastIndexOf("."))
        intent.putExtra("ext", ext)
        LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(intent)
        LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(Intent("show_rate_from_extract_text"))
        MainThreadExecutor().execute {
            Toast.makeText(
                fragment.context,
                "File saved to: ${fragment.parentPath}",
                Toast.LENGTH_LONG
            ).show()
            fragment.handleOnBackPress()
        }
    }
}
