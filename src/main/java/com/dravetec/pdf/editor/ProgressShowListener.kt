/*
 * When the progress dialog appears, posts DialogRunnable key 6 to the current thread's handler so
 * that its work starts after the show callback returns.
 */
package com.dravetec.pdf.editor

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Handler

class ProgressShowListener
    (val owner: NUIDocView, val dialog: ProgressDialog) :
    DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        val h = Handler()
        val runnable = DialogRunnable(this, 6)
        h.post(runnable)
    }
}
