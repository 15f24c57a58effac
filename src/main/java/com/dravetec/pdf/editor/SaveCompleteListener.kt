package com.dravetec.pdf.editor

import android.app.Activity
import android.app.ProgressDialog
import com.artifex.solib.SODocSaveListener
import com.sysafen.pdf.nomanland.reader.R
import com.dravetec.pdf.DocSaveHandler

/**
 * Handles the result of a save of [owner]'s document started from the save-before-close dialog
 * (SaveDialogClickListener); [dialog] is the wait shown while it saved.
 */
class SaveCompleteListener(val dialog: ProgressDialog, val owner: NUIDocView) : SODocSaveListener {
    override fun onComplete(result: Int, resultInfo: Int) {
        dialog.dismiss()
        // Result 0 means success. Any other value closes the file unsaved and reports resultInfo
        // as the error code.
        if (result == 0) {
            owner.mFileState!!.saveFile()
            // When leak handlers are present, closing is left to the post-save callback.
            if (owner.mDataLeakHandlers != null) {
                (owner.mDataLeakHandlers as DocSaveHandler).postSaveHandler { owner.prepareToGoBack(); owner.mFileState!!.closeFile(); owner.goBack() }
            } else {
                /* close the file */
                owner.prepareToGoBack()
                owner.mFileState!!.closeFile()
                owner.goBack()
            }
        } else {
            /* close the file */
            owner.prepareToGoBack()
            owner.mFileState!!.closeFile()
            val message =
                java.lang.String.format((owner.context as Activity).getString(R.string.sodk_editor_error_saving_document_code), resultInfo)
            Utilities.showMessage(
                owner.context as Activity, (owner.context as Activity).getString(
                    R.string.sodk_editor_error
                ), message
            )
        }
    }
}
