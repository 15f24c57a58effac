package com.dravetec.pdf.editor

import android.app.Activity
import com.artifex.solib.SODocSaveListener
import com.sysafen.pdf.nomanland.reader.R
import com.dravetec.pdf.DocSaveHandler

/**
 * Handles the result of a save started from the save-before-close dialog. The task must come from
 * a DialogRunnable whose owner is a SaveDialogClickListener.
 */
class SaveCompleteListener(val task: DelayedTask) : SODocSaveListener {
    override fun onComplete(result: Int, resultInfo: Int) {
        (task.dialog as ProgressDialogDelayed).dismiss()
        val clickListener = (task.owner as DialogRunnable).owner as SaveDialogClickListener
        val owner = clickListener.owner.owner!!
        // Result 0 means success. Any other value closes the file unsaved and reports resultInfo
        // as the error code.
        if (result == 0) {
            owner.mFileState!!.saveFile()
            // When leak handlers are present, closing is left to the post-save callback.
            if (owner.mDataLeakHandlers != null) {
                (owner.mDataLeakHandlers as DocSaveHandler).postSaveHandler(EditorCallback(this, 6))
            } else {
                /* close the file */
                owner.prepareToClose()
                owner.mFileState!!.closeFile()
                owner.prefinish()
            }
        } else {
            /* close the file */
            owner.prepareToClose()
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
