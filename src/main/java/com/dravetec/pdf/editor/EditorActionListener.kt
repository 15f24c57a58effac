package com.dravetec.pdf.editor

import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * Key 0 serves the search field of a NUIDocView. Any other key serves a PDFFormTextEditor.
 */
class EditorActionListener(owner: ViewGroup, key: Int) : TextView.OnEditorActionListener {
    val key: Int
    val owner: ViewGroup
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (key) {
            0 -> {
                /* ignore all events except action done (i.e. "OK" button in popup keyboard) */
                var processed = false
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    (owner as NUIDocView).onSearchNext(null)
                    processed = true
                }
                return processed
            }
            else -> {
                /* on "next", stop editing the form field if it allows that */
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    val editor = owner as PDFFormTextEditor
                    // If the editor refuses to stop, the action is consumed so the default next
                    // handling does not run.
                    if (!editor.stop()) return true
                    editor.mEditorListener.onStopped()
                }
                // Returning false lets the system carry on with its default handling.
                return false
            }
        }
    }

    init {
        this.key = key
        this.owner = owner
    }
}
