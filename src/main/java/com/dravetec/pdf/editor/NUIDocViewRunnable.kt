/*
 * Performs one of several NUIDocView actions chosen by key: opening a cancellable wait dialog,
 * saving, inserting an image through the data leak handler, showing the keyboard, updating the
 * page number text, resuming, or showing the list popup. Keys 0 to 6 each have a branch, and any
 * other key refreshes the footer.
 */
package com.dravetec.pdf.editor

import android.os.Handler
import com.dravetec.pdf.DocSaveHandler
import java.io.File

/* key selects which action this runnable performs */
class NUIDocViewRunnable(val owner: NUIDocView, val key: Int) :
    Runnable {
    override fun run() {
        when (key) {
            0 -> {
                val progressDialog = Utilities.displayPleaseWaitWithCancel(owner.context)
                val waitHandler = Handler()
                // The dialog is handed to DelayedTask with key 26, which is posted so it runs
                // after this call returns.
                val waitRunnable = DelayedTask(this, 26, progressDialog, false)
                waitHandler.post(waitRunnable)
            }
            1 -> {
                // The user-chosen path wins over the opened path when both are set.
                var path =
                    if (owner.mFileState!!.mUserPath != null) owner.mFileState!!.mUserPath else owner.mFileState!!.mOpenedPath

                val file = File(path)
                owner.preSave()
            }
            2 -> {
                // leak handling should be supported for this to work
                if (owner.mDataLeakHandlers == null) throw UnsupportedOperationException()
                try {
                    (owner.mDataLeakHandlers as DocSaveHandler).insertImageHandler(owner)
                } catch (e: UnsupportedOperationException) {
                }
            }
            3 -> {
                // DialogRunnable key 4 is passed as the action for showKeyboard.
                owner.showKeyboard(DialogRunnable(this, 4))
            }
            4 -> {
                owner.setPageNumberText()
                owner.mIsWaiting = false
            }
            5 -> {
                owner.onResume()
            }
            6 -> {
                owner.mListPopupWindow.show()
            }
            else -> {
                owner.mFooterText.text = owner.pageNumberText

                /* size the footer lead to match the footer text */
                owner.mFooterText.measure(0, 0)
                // measure(0, 0) uses unspecified specs, so the lead takes the text's natural width
                // and height.
                owner.mFooterLead.layoutParams.width = owner.mFooterText.measuredWidth
                owner.mFooterLead.layoutParams.height = owner.mFooterText.measuredHeight

                owner.doUpdateCustomUI()
            }
        }
    }
}
