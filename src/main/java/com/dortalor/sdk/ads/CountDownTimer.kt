package com.dortalor.sdk.ads

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * A pausable timer of [totalMillis] that ticks once a second through its handler (message 1) while active;
 * [onFinish] runs when the time has passed. Written from its callers.
 */
abstract class CountDownTimer(private val totalMillis: Long) {
    @Volatile
    var isActive = false

    @Volatile
    var isPaused = false

    var elapsedTime = 0L

    var handler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what != 1 || !isActive) return
            if (!isPaused) elapsedTime += TICK_MILLIS
            if (isFinished()) {
                isActive = false
                onFinish()
            } else {
                sendMessageDelayed(obtainMessage(1), TICK_MILLIS)
            }
        }
    }

    fun isFinished(): Boolean = elapsedTime >= totalMillis

    @Synchronized
    fun pause() {
        isPaused = true
    }

    @Synchronized
    fun resume() {
        isPaused = false
    }

    abstract fun onFinish()

    companion object {
        const val TICK_MILLIS = 1000L
    }
}
