package com.sysafen.pdf.nomanland.reader.base

import android.view.KeyEvent
import android.view.View

/** Key listener of a fragment's root view: a released Back key runs onBack and is consumed. */
class BackKeyListener(private val onBack: () -> Unit) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            onBack()
            return true
        }
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
