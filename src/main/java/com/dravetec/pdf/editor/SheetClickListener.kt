/*
 * Runs spreadsheet-view actions on click, with classId choosing the action; every case does
 * nothing once the view is finished. Cases 1, 2, 4 and 5 stop editing, then change column width or
 * row height by plus or minus 0.5. Case 0 selects the clicked tab's sheet. Case 3 saves a field's
 * text and selects all of it. The remaining case adds a blank page.
 */
package com.dravetec.pdf.editor

import android.view.View
import com.artifex.solib.SODoc

class SheetClickListener(
    @JvmField val xls: NUIDocViewXls,
    // Selects which listener body runs.
    @JvmField val classId: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (classId) {
            0 -> {
                if (!xls.mFinished) {
                    val tab = view as SheetTab
                    xls.selectSheet(tab.sheetNumber)
                }
            }
            1 -> {
                if (!xls.mFinished) {
                    xls.stopEditing()
                    xls.adjustColumnWidth(0.5f)
                }
            }
            2 -> {
                if (!xls.mFinished) {
                    xls.stopEditing()
                    xls.adjustColumnWidth(-0.5f)
                }
            }
            3 -> {
                if (!xls.mFinished) {
                    // view must be non-null; if its parent is not an SOEditText, nothing is saved
                    // or selected.
                    val editText = view!!.parent as? SOEditText

                    if (editText != null) {
                        val text = editText.text.toString()
                        // The text as it was before editing is stored on the field under
                        // NUIDocViewXls.tagKey.
                        editText.setTag(NUIDocViewXls.tagKey, text)
                    }

                    editText?.selectAll()
                }
            }
            4 -> {
                if (!xls.mFinished) {
                    xls.stopEditing()
                    xls.adjustRowHeight(0.5f)
                }
            }
            5 -> {
                if (!xls.mFinished) {
                    xls.stopEditing()
                    xls.adjustRowHeight(-0.5f)
                }
            }
            else -> {
                if (!xls.mFinished) {
                    // addingPage is set before addBlankPage is called.
                    xls.addingPage = true

                    // The value of n() is passed straight to addBlankPage as the page index.
                    val pageIndex = xls.doc.n()
                    (xls.doc as SODoc).addBlankPage(pageIndex)
                }
            }
        }
    }
}
