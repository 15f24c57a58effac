package com.dravetec.pdf.editor

import android.view.View
import android.widget.AdapterView
import android.widget.ListPopupWindow
import java.util.regex.Pattern

class CellInsertItemClickListener(
    @JvmField val xls: NUIDocViewXls,
    @JvmField val listPopupWindow: ListPopupWindow,
    @JvmField val fontListAdapter: FontListAdapter,
    @JvmField val number: Int
) : AdapterView.OnItemClickListener {

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The popup closes before the edit text and the cell change.
        listPopupWindow.dismiss()

        val docExcelView = xls.docView as DocExcelView
        val editText = docExcelView.editText

        // Entries are stored as "name|description"; only the name is inserted.
        val name = Pattern.compile("\\|").split((fontListAdapter.mFonts as Array<String>)[position])[0]

        // The chosen name goes in; in an empty editor "=" goes before it, so a formula starts.
        docExcelView.insertEditText(if (editText.isNullOrEmpty()) "=$name" else name)
        docExcelView.copyEditTextToCell()
    }
}
