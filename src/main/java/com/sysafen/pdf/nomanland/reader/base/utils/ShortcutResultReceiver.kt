/*
 * Signals true to a callback when a broadcast arrives, then unregisters itself via the stored
 * context.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class ShortcutResultReceiver(
    private val onResult: (Boolean) -> Unit,
    private val context: Context
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The intent is ignored, so any delivery counts as success.
        onResult(true)
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this)
    }
}
