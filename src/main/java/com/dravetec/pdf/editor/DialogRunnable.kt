package com.dravetec.pdf.editor

import android.app.Activity

/**
 * A dialog button's action; [key] selects it. 7: the OK of the "unable to load document" message
 * ([owner] is the SessionLoadListener) closes the document screen.
 */
class DialogRunnable(val owner: Any, val key: Int) : Runnable {
    override fun run() {
        when (key) {
            7 -> {
                val activity = (owner as SessionLoadListener).owner.context as Activity
                if (activity is NUIActivity) activity.shouldShowExitAd = false
                activity.finish()
            }
        }
    }
}
