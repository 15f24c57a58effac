/*
 * Runs each submitted command later on the main thread by posting it to a main-looper Handler.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.threadexec

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class MainThreadExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
