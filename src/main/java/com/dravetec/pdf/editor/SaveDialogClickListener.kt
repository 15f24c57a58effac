package com.dravetec.pdf.editor

import android.content.DialogInterface

/**
 * A button of the "save your changes?" question ([owner] asked it). which 1: save to the user's file,
 * then leave; 0: discard the changes and leave.
 */
class SaveDialogClickListener(@JvmField val owner: SaveDialogRunnable, @JvmField val which: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, button: Int) {
        val view = owner.owner!!
        if (which == 1) {
            view.save(true)
        } else {
            view.mFileState?.closeFile()
            view.goBack()
        }
    }
}
