/*
 * Handles one global layout pass for a document view, then unregisters itself from the observer it
 * was given, so each instance acts at most once. classId selects the action: 0 shows a page menu
 * popup above a page, 1 scrolls a view to the vertical offset in index, and any other value syncs
 * the page list to a page. index serves as a page number or a scroll offset depending on the
 * branch.
 */
package com.dravetec.pdf.editor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button

import b.g.e.b
import brmroii.appcompat.widget.p

class ViewGlobalLayoutListener(
    val owner: ViewGroup,
    val observer: ViewTreeObserver,
    val index: Int,
    val classId: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {

        when (classId) {
            0 -> {
                // Unregistered before any work, so later layout passes cannot run the branch
                // again.
                observer.removeOnGlobalLayoutListener(this)
                val thisView = owner as DocListPagesView
                val pageIndex = index

                // Find its page view
                val pageView: DocPageView = thisView.getOrCreateChild(pageIndex) as DocPageView

                val context = thisView.context
                val hasMultipleChildren = (thisView.getPageCount() > 1)

                val pageMenu = PageMenuPopup(
                    context,
                    pageView,
                    hasMultipleChildren,
                    b.e(thisView, index)
                )

                val popupView = LayoutInflater.from(context).inflate(R.layout.sodk_editor_page_menu, null)

                popupView.findViewById<Button>(R.id.delete_button).setOnClickListener(PageMenu.ButtonClickListener(pageMenu, 0))
                popupView.findViewById<Button>(R.id.duplicate_button).setOnClickListener(PageMenu.ButtonClickListener(pageMenu, 1))
                // With a single page the delete row is hidden, so the last page cannot be deleted
                // from this menu.
                if (!hasMultipleChildren) popupView.findViewById<View>(R.id.delete_button_wrapper)?.visibility =
                    View.GONE

                // Create the popup window
                pageMenu.popup = p(popupView)

                // Set the window focusable state
                pageMenu.popup!!.isFocusable = true

                // Set the popup window dismiss listener
                pageMenu.popup!!.setOnDismissListener(pageMenu)

                // Show the popup window above the page
                popupView.measure(0, 0)
                val h = pageView.height
                val mh: Int = popupView.measuredHeight
                pageMenu.popup!!.showAsDropDown(pageView, 0, -h - mh)

                // Set current active page
                thisView.mHostActivity.setCurrentPage(pageIndex)
            }
            1 -> {
                observer.removeOnGlobalLayoutListener(this)
                val thisView = owner as DocView
                thisView.scrollTo(0, index)
                thisView.requestLayout()
            }
            else -> {
                observer.removeOnGlobalLayoutListener(this)
                val thisView = owner as NUIDocView
                // A finished view is left untouched after unregistering.
                if (thisView.mFinished) return

                var page: Int = index
                // -1 means use the document view's most visible page.
                if (page == -1) {
                    page = thisView.mDocView.getMostVisiblePage()
                }
                thisView.mDocPageListView.setCurrentPage(page)
                thisView.mDocPageListView.scrollToPage(page, false)

                thisView.mDocPageListView.fitToColumns()
                thisView.mDocPageListView.layoutNow()
                thisView.doUpdateCustomUI()
            }
        }
    }
}
