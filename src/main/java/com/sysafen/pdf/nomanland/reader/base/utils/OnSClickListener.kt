/*
 * Filters rapid repeat clicks: onClick forwards to onSingleClick only after more than 400 ms of
 * uptime since the previous click, and every click, dropped or not, restarts that window.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.os.SystemClock
import android.view.View

abstract class OnSClickListener : View.OnClickListener {

    private var mLastClickTime: Long = 0

    override fun onClick(view: View?) {
        val currentTimeMillis = SystemClock.uptimeMillis()
        val elapsedTime = currentTimeMillis - mLastClickTime
        mLastClickTime = currentTimeMillis
        if (elapsedTime <= MIN_CLICK_INTERVAL) return
        onSingleClick(view)
    }

    abstract fun onSingleClick(v: View?)

    companion object {
        private const val MIN_CLICK_INTERVAL = 400L
    }
}
