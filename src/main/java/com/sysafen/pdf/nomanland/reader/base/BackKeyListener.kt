/*
 * Runs onBack once per back press, on key release. It also consumes the back key's down event, so
 * no other handler sees it.
 */
package com.sysafen.pdf.nomanland.reader.base

import android.view.KeyEvent
import android.view.View

class BackKeyListener(private val onBack: () -> Unit) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            onBack()
            return true
        }
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
