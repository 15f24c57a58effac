/*
 * Runs a 20-second countdown with one-second ticks, logging the milliseconds left each tick.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context
import android.os.CountDownTimer
import android.util.Log

// Cancels the running upload/download once the timeout elapses
class UploadFileCountDownTimer(
    private val remake: CloudViewModelRemake, private val context: Context
) : CountDownTimer(20000L, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        Log.e("TAGGGGGGGGGG", "ticking: $millisUntilFinished")
    }

    /**
     * Reached only if cancel() is not called within 20 seconds.
     */
    override fun onFinish() {
        remake.cancelUploadDownloadFile(context, null)
    }
}
