/*
 * Relays each finished media scan to in-app receivers: every completed scan sends a
 * "reload_create" broadcast through LocalBroadcastManager with the scanned path and a fixed ".pdf"
 * extension.
 */
package com.dravetec.pdf

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class ScanCompletedListener(private val context: Context) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        val intent = Intent("reload_create")
        intent.putExtra("path", path)
        intent.putExtra("ext", ".pdf")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
