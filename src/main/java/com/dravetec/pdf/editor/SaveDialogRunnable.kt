/*
 * Shows a non-cancelable dialog asking whether to save changes to a modified document, with save,
 * discard and continue-editing buttons. Save and discard hand over to SaveDialogClickListener with
 * keys 1 and 0; continue editing only closes the dialog.
 */
package com.dravetec.pdf.editor

import android.app.Activity
import android.app.AlertDialog
import com.sysafen.pdf.nomanland.reader.R

class SaveDialogRunnable(owner: NUIDocView?) : Runnable {
    val owner: NUIDocView?

    override fun run() {
        // With custom doc data, the label is looked up by name at runtime. getIdentifier returns 0
        // when no such string exists, and the next check catches that case.
        var IntString = if (owner!!.mCustomDocdata == null) R.string.sodk_editor_save else owner!!
            .context.resources.getIdentifier(
                "secure_save_upper",
                "string", owner!!.context.packageName
            )

        /* fall back to the standard save label if there is no custom one */
        if (IntString == 0) IntString = R.string.sodk_editor_save
        AlertDialog.Builder(
            owner!!.context as Activity,
            R.style.sodk_editor_alert_dialog_style
        )
            .setTitle(R.string.sodk_editor_document_has_been_modified)
            .setMessage(R.string.sodk_editor_would_you_like_to_save_your_changes)
            .setCancelable(false)
            .setPositiveButton(IntString, SaveDialogClickListener(this, 1 /* save */))
            .setNegativeButton(R.string.sodk_editor_discard, SaveDialogClickListener(this, 0 /* discard */))
            /* continue editing: just close the dialog */
            .setNeutralButton(R.string.sodk_editor_continue_editing) { _, _ -> }
            .create().show()
    }

    init {
        this.owner = owner
    }
}
