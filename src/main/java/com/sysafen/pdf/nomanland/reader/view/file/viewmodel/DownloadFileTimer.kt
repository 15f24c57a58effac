/*
 * Counts down 20 seconds in 1-second ticks for a cloud transfer; ticks are only logged, and when
 * time runs out mRemake is asked to cancel the transfer for tempFile's path.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context
import android.os.CountDownTimer
import android.util.Log

import java.io.File

class DownloadFileTimer(
    private val mRemake: CloudViewModelRemake,
    private val context: Context,
    private val tempFile: File
) : CountDownTimer(20000L, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        Log.e("TAGGGGGGGGGG", "ticking: $millisUntilFinished")
    }

    override fun onFinish() {
        mRemake.cancelUploadDownloadFile(context, tempFile.path)
    }

}
