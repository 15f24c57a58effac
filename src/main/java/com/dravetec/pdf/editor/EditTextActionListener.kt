/*
 * Handles the editor action (such as the Done key) from a text field. classId 0 and 1 commit the
 * text of the field's parent SOEditText to NUIDocViewXls and then stop editing. Any other classId
 * passes the event on to HWPBaseViewerActivity.
 */
package com.dravetec.pdf.editor

import android.view.KeyEvent
import android.widget.TextView
import com.lordedor.office.HWPBaseViewerActivity

class EditTextActionListener(
    @JvmField val callback: KeyEvent.Callback,
    // Selects which listener body runs.
    @JvmField val classId: Int
) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        when (classId) {
            0 -> {
                val xls = callback as NUIDocViewXls
                // If textView is null or its parent is not an SOEditText, the commit is skipped
                // but editing still stops.
                val editText = textView?.parent as? SOEditText
                if (editText != null) {
                    xls.commitEditText(editText)
                }
                xls.stopEditing()
                // Returning true marks the action as handled.
                return true
            }
            1 -> {
                val xls = callback as NUIDocViewXls
                // Unlike case 0, this case needs a non-null textView.
                val editText = textView!!.parent as? SOEditText
                if (editText != null) {
                    xls.commitEditTextFromView(editText)
                }
                xls.stopEditing()
                return true
            }
            else -> return HWPBaseViewerActivity.handleEditorAction(callback as HWPBaseViewerActivity, textView, actionId, keyEvent)
        }
    }
}
