/*
 * Session load callbacks for a NUIDocView: layout completion clears isTracked, and document
 * completion calls onDocCompleted. A load error shows an alert describing the result code.
 * Selection, page and cancel events are ignored.
 */
package com.dravetec.pdf.editor

import android.app.Activity
import com.dravetec.pdf.editor.SODocSession.SODocSessionLoadListener

class SessionLoadListener(owner: NUIDocView) : SODocSessionLoadListener {
    val owner: NUIDocView

    override fun onSelectionChanged() {
    }

    override fun onPageLoad(pageNum: Int) {
    }

    override fun onLayoutCompleted() {
        owner.isTracked = false
    }

    override fun onError(result: Int) {
        val title = owner.context.getString(com.sysafen.pdf.nomanland.reader.R.string.sodk_editor_unable_to_load_document_title)
        val errorMsg = Utilities.getOpenErrorDescription(result, owner.context)
        val activity = owner.context as Activity
        val positive = DialogRunnable(this, 7)
        // runOnUiThread makes the alert show on the UI thread whichever thread reports the error;
        // its positive action is DialogRunnable key 7.
        activity.runOnUiThread(
            Utilities.AlertRunnable(activity, R.style.sodk_editor_alert_dialog_style, title, errorMsg, positive)
        )
    }

    override fun onDocComplete() {
        owner.onDocCompleted()
    }

    override fun onCancel() {
    }

    init {
        this.owner = owner
    }
}
