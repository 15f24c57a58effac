package com.dravetec.pdf.editor

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup

class TextChangeWatcher(owner: ViewGroup, key: Int) : TextWatcher {
    val key: Int
    val owner: ViewGroup
    override fun afterTextChanged(editable: Editable?) {
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        when (key) {
            0 -> {
                /* when the search text changes, reset the search start and
                 * enable the search buttons only if there is text */
                val view = owner as NUIDocView
                view.setSearchStart()
                // Empty text disables both search buttons, and any character enables them.
                view.mSearchNextButton.isEnabled = text.toString().length > 0
                view.mSearchPreviousButton.isEnabled = text.toString().length > 0
            }
            else -> {
                /* pass the new text to the widget and re-render its page */
                val string = text.toString()
                val editor = owner as PDFFormTextEditor
                // first is passed and then cleared, so it is true only for the first change after
                // it was set.
                editor.mWidget.updateText(string, editor.first)
                editor.first = false
                editor.mDoc.updatePage(editor.mPageNumber)
                // A render is marked pending after the page update is requested.
                editor.mWaitingForRender = true
            }
        }
    }

    init {
        this.key = key
        this.owner = owner
    }
}
