/*
 * Handles a choice from the tab list popup. It dismisses the popup and hides the keyboard. It then
 * opens search, refuses the review or draw tab when the document lacks support, or switches to the
 * chosen tab. Afterwards it resizes the tab widget, using the last tab's measured width on phones
 * or the sum of each tab's text width plus padding elsewhere, and recolours the single tab view.
 */
package com.dravetec.pdf.editor

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TabHost
import android.widget.TextView
import com.artifex.solib.SODoc
import com.sysafen.pdf.nomanland.reader.R

class TabItemClickListener(owner: NUIDocView, adapter: ArrayAdapter<*>?) :
    AdapterView.OnItemClickListener {
    val owner: NUIDocView
    val adapter: ArrayAdapter<*>?
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        /* close our popup window */
        if (owner.mListPopupWindow != null) {
            owner.mListPopupWindow!!.dismiss()
            // Clearing the field marks the popup as gone for the null check above on the next
            // click.
            owner.mListPopupWindow = null
        }

        /* hide the keyboard before switching tabs */
        Utilities.hideKeyboard(owner.context)

        // Items are matched as strings against the localized tab titles, so the adapter must hold
        // exactly those resource texts.
        val thing = adapter!!.getItem(position) as String
        if (thing == (owner.context as Activity).getString(R.string.sodk_editor_tab_find)) {
            owner.onSearch()
            owner.setSingleTabTitle(thing)
        } else if (thing == (owner.context as Activity).getString(R.string.sodk_editor_tab_review)
            && !(owner.getDocView().getDoc() as SODoc).docSupportsReview()
        ) {
            Utilities.showMessage(
                owner.context as Activity,
                (owner.context as Activity).getString(R.string.sodk_editor_not_supported),
                (owner.context as Activity).getString(R.string.sodk_editor_cant_review_doc_body)
            )
        } else if ((thing == (owner.context as Activity).getString(R.string.sodk_editor_tab_draw)
                    && !(owner.getDocView().getDoc() as SODoc).docSupportsDrawing())
        ) {
            Utilities.showMessage(
                owner.context as Activity,
                (owner.context as Activity).getString(R.string.sodk_editor_not_supported),
                (owner.context as Activity).getString(R.string.sodk_editor_cant_draw_doc_body)
            )
        } else {
            owner.changeTab(thing)
            owner.setSingleTabTitle(thing)
        }
        val tabHost = owner.findViewById<View>(R.id.tabhost) as TabHost

        val tabWidget = tabHost.tabWidget
        var widestTabWidth = 0
        // The resizing below runs for every choice, including refused ones.
        if (Utilities.isPhoneDevice(owner.context as Activity)) {
            /* on a phone, use the width of the last tab */
            val position =
                (tabHost.tabWidget.tabCount - 1)
            val tabView = tabHost.tabWidget.getChildTabViewAt(position)
            tabView.measure(0, 0)
            widestTabWidth = tabView.measuredWidth
        } else {
            val data = owner.tabData
            for (i in data.indices) {
                val tabView =
                    tabWidget.getChildAt(i + 1)
                if (tabView != null) {
                    /* get the actual text set in the tab, and derive its size */
                    val text = tabView.findViewById<View>(R.id.tabText) as TextView?
                    if (text != null) {
                        text.measure(0, 0)
                        val textWidth = text.measuredWidth
                        val padding = tabView.paddingLeft + tabView.paddingRight
                        // For example, text measuring 120 px with 16 px padding on each side gives
                        // a tab 152 px wide. That width is fixed into its layout params and added
                        // to the total.
                        val tabWidth = textWidth + padding
                        tabView.measure(0, 0)
                        tabView.layoutParams = LinearLayout.LayoutParams(tabWidth, tabView.measuredHeight)
                        widestTabWidth += tabWidth
                    }
                }
            }
        }
        tabWidget.layoutParams.width = widestTabWidth

        /* set the color of the single tab */
        owner.setOneTabColor(owner.singleTabView, true)
    }

    init {
        this.owner = owner
        this.adapter = adapter
    }
}
