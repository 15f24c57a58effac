/*
 * Routes key events for three kinds of owner view, chosen by key: 0 for NUIDocView's search text,
 * 1 for a DocExcelView cell editor, and any other value for a PDFFormTextEditor. The owner is cast
 * to the matching type on every event, so a key that does not match the owner's class fails with a
 * ClassCastException at the first key press. Unless a branch consumes the event, onKey returns
 * false so the view still handles the key normally.
 */
package com.dravetec.pdf.editor

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.artifex.solib.SODoc

class KeyListener(owner: ViewGroup, key: Int) : View.OnKeyListener {
    /**
     * Set once at construction; it fixes how owner is cast in onKey.
     */
    val key: Int
    val owner: ViewGroup
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        when (key) {
            0 -> {
                /* consume the delete key when the cursor is at the front of the search text */
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    val view = owner as NUIDocView
                    // Returning true swallows the delete only when the caret sits at 0 with no
                    // selection, e.g. selection 0..0; a selection of 0..3 still lets delete
                    // through.
                    if (view.mSearchText.selectionStart == 0 && view.mSearchText.selectionEnd == 0) return true
                }
                return false
            }
            1 -> {
                /* commit the edit text to the cell, then move the table selection */
                val view = owner as DocExcelView
                val doc = view.doc as SODoc
                // Acts only on key release, so each navigation key moves the selection once per
                // press while down events pass through untouched.
                if (event!!.action == KeyEvent.ACTION_UP) {
                    val shiftPressed = event.isShiftPressed
                    when (event.keyCode) {
                        // Shift+Tab moves left and plain Tab moves right; every branch copies the
                        // edit text into the cell first so the typed value is kept before the
                        // selection moves.
                        KeyEvent.KEYCODE_TAB -> {
                            view.copyEditTextToCell()
                            if (shiftPressed) doc.moveTableSelectionLeft() else doc.moveTableSelectionRight()
                        }
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            view.copyEditTextToCell()
                            doc.moveTableSelectionUp()
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            view.copyEditTextToCell()
                            doc.moveTableSelectionDown()
                        }
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            view.copyEditTextToCell()
                            doc.moveTableSelectionLeft()
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            view.copyEditTextToCell()
                            doc.moveTableSelectionRight()
                        }
                    }
                }
                // Always false here, so the edit view also receives these keys after the cell
                // move.
                return false
            }
            else -> {
                val editor = owner as PDFFormTextEditor
                // The stop check runs on key down; if stop() refuses, the key falls through
                // unconsumed.
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    /* stop on tab, and on enter unless the widget is multiline */
                    val stop = (!editor.mWidget.isMultiline() && keyCode == KeyEvent.KEYCODE_ENTER)
                            || (keyCode == KeyEvent.KEYCODE_TAB)
                    // Because of the short-circuit &&, editor.stop() runs only when stop is true,
                    // and onStopped is called only if stop() succeeded. For example, Enter on a
                    // multiline widget gives stop false, so the newline is typed normally.
                    if (stop && editor.stop()) {
                        editor.mEditorListener.onStopped()
                        return true
                    }
                }
                // On every key up, the editor receives its current selection start and end,
                // whatever key was released.
                if (event.action == KeyEvent.ACTION_UP) {
                    val show = editor.mEditText.selectionStart
                    val hide = editor.mEditText.selectionEnd

                    /* call the editor's key-up handler */
                    editor.keyUpHandler(show, hide)
                }
                return false
            }
        }
    }

    init {
        this.key = key
        this.owner = owner
    }
}
