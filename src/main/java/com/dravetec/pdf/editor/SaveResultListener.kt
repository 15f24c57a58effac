/*
 * On a successful save, records the save in the file state and refreshes the UI. When a data leak
 * handler is set, it queues a reload after that handler's post-save step. It then shows the
 * save-complete dialog. On failure, it shows an error message with resultInfo formatted in as the
 * code.
 */
package com.dravetec.pdf.editor

import android.app.Activity
import android.app.ProgressDialog
import com.artifex.solib.SODocSaveListener
import com.sysafen.pdf.nomanland.reader.R
import com.dravetec.pdf.DocSaveHandler

/**
 * Handles the result of a plain save of [owner]'s document; [dialog] is the wait shown while it saved.
 */
class SaveResultListener(val dialog: ProgressDialog, val owner: NUIDocView) : SODocSaveListener {
    override fun onComplete(result: Int, resultInfo: Int) {
        dialog.dismiss()
        // Result 0 counts as success; any other value takes the error path.
        if (result == 0) {
            owner.mFileState!!.saveFile()
            owner.updateUIAppearance()
            if (owner.mDataLeakHandlers != null) {
                (owner.mDataLeakHandlers as DocSaveHandler).postSaveHandler { owner.reloadFile() }
            }
            owner.showDialogSaveComplete()
        } else {
            // Errors while formatting or showing the message are only logged.
            try {
                val fmt = (owner.context as Activity).getString(R.string.sodk_editor_error_saving_document_code)
                val message = java.lang.String.format(fmt, resultInfo)
                Utilities.showMessage(
                    owner.context as Activity, (owner.context as Activity).getString(
                        R.string.sodk_editor_error
                    ), message
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
