/*
 * Applies a font picked from a popup list. A click closes the popup, then passes the adapter's
 * entry at that position to NUIDocViewXls.
 */
package com.dravetec.pdf.editor

import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow

class FontNameItemClickListener(
    @JvmField val popupWindow: PopupWindow,
    @JvmField val fontListAdapter: FontListAdapter,
    @JvmField val xls: NUIDocViewXls
) : AdapterView.OnItemClickListener {

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        popupWindow.dismiss()
        // mFonts must be an Array<String>; the whole entry is used, unsplit.
        xls.applyFontName((fontListAdapter.mFonts as Array<String>)[position])
    }
}
