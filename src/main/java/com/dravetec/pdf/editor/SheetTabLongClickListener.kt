/*
 * Starts dragging a sheet tab on long press. The tab's sheet number is recorded as draggingIndex
 * on NUIDocViewXls, then a drag begins whose clip label and text are both label.
 */
package com.dravetec.pdf.editor

import android.content.ClipData
import android.view.View
import android.widget.LinearLayout

class SheetTabLongClickListener(
    @JvmField val sheetTabs: LinearLayout?,
    @JvmField val xls: NUIDocViewXls,
    @JvmField val label: String?
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        val tab = view as SheetTab
        val sheetNumber = tab.sheetNumber
        // The shadow comes from the child at the sheet number's index, so tabs must sit in sheet
        // order; a null sheetTabs gives a null view.
        val childAt = sheetTabs?.getChildAt(sheetNumber)
        xls.draggingIndex = sheetNumber
        val newPlainText = ClipData.newPlainText(label, label)
        tab.startDragAndDrop(newPlainText, View.DragShadowBuilder(childAt), null, 0)
        // Returning true consumes the long press.
        return true
    }
}
