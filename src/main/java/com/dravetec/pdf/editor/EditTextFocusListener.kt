/*
 * Reacts to focus moving on or off an editing field. Gaining focus clicks the field's parent
 * SOEditText. Losing focus commits that field's text through NUIDocViewXls. Cases 0 and 1 differ
 * only in which commit method they call. For any other classId, losing focus hands focus to the
 * header's fragment view.
 */
package com.dravetec.pdf.editor

import android.view.View
import android.view.ViewGroup
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader

/**
 * Focus listener shared by several views; the owner must match the type that each classId
 * case casts it to.
 */
class EditTextFocusListener(
    @JvmField val owner: ViewGroup,
    // Selects which listener body runs.
    @JvmField val classId: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (classId) {
            0 -> {
                val xls = owner as NUIDocViewXls
                val editText = view?.parent as? SOEditText
                if (hasFocus) {
                    // Re-uses the parent's own click handling when the field is entered.
                    editText?.callOnClick()
                } else if (editText != null) {
                    xls.commitEditText(editText)
                }
            }
            1 -> {
                val xls = owner as NUIDocViewXls
                // Here view must be non-null; case 0 accepts a null view and just finds no
                // SOEditText.
                val editText = view!!.parent as? SOEditText
                if (hasFocus) {
                    editText?.callOnClick()
                } else if (editText != null) {
                    xls.commitEditTextFromView(editText)
                }
            }
            else -> {
                val header = owner as BaseViewHeader
                // In this case gaining focus does nothing, and a null fragmentView is skipped.
                if (!hasFocus) {
                    header.fragmentView?.requestFocus()
                }
            }
        }
    }
}
