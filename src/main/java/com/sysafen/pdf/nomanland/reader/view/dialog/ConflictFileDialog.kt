/*
 * Asks the user how to resolve a name clash while pasting, using the same conflict-file layout
 * with skip, rename and overwrite buttons. Each button runs its callback, if the caller set one,
 * and then dismisses the dialog. onStart makes the dialog non-cancelable, so neither the back key
 * nor an outside tap closes it.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.LayoutInflater
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogConflictFileBinding

class ConflictFileDialog : BaseDialog<DialogConflictFileBinding>() {
    override fun initBinding(): DialogConflictFileBinding {
        return DialogConflictFileBinding.inflate(LayoutInflater.from(context))
    }

    var actionSkip: (() -> Unit)? = null
    var actionRename: (() -> Unit)? = null
    var actionOverwrite: (() -> Unit)? = null

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Both flags are needed: setCancelable blocks the back key, and
            // setCanceledOnTouchOutside blocks taps outside the window.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    override fun initView() {
        mBinding?.setTitle(context?.getString(R.string.txt_pasting))
        mBinding?.setMessage(context?.getString(R.string.txt_message_conflict))
        mBinding?.setActionFirst(CommonAction(context?.getString(R.string.txt_skip)) {
            actionSkip?.invoke()
            dismissAllowingStateLoss()
        })
        mBinding?.setActionSecond(CommonAction(context?.getString(R.string.rename)) {
            actionRename?.invoke()
            dismissAllowingStateLoss()
        })
        mBinding?.setActionEnd(CommonAction(context?.getString(R.string.overwrite)) {
            actionOverwrite?.invoke()
            dismissAllowingStateLoss()
        })
    }
}
