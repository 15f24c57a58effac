/*
 * Handles taps in a rename dialog by action code: 0 hides the keyboard, 1 dismisses, and any other
 * value passes the entered name to the dialog's rename callback, then dismisses.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.View
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.databinding.DialogRenameFileBinding

class RenameClickListener(
    private val dialog: RenameDialog,
    private val action: Int
) : OnSClickListener() {
    override fun onSingleClick(v: View?) {
        when (action) {
            0 -> dialog.hideKeyboard()
            1 -> dialog.dismissAllowingStateLoss()
            else -> {
                // A missing binding or text yields "", so the callback still fires.
                val text =
                    (dialog.mBinding as DialogRenameFileBinding?)?.dialogRenameEdt?.editText?.text?.toString()
                        ?: ""
                val name = if (dialog.mFileType != null) {
                    // Text " a " with type ".pdf" yields "a.pdf".
                    text.trim() + dialog.mFileType
                } else {
                    text.trim()
                }
                dialog.actionRename?.invoke(name)
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
