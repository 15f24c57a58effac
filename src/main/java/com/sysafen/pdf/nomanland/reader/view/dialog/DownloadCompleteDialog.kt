/*
 * Shows a download-finished notice whose confirm and cancel buttons both just close the dialog,
 * without notifying the caller.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.LayoutInflater
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogDownloadingCompleteBinding

class DownloadCompleteDialog : BaseDialog<DialogDownloadingCompleteBinding>() {
    override fun initBinding(): DialogDownloadingCompleteBinding {
        return DialogDownloadingCompleteBinding.inflate(LayoutInflater.from(context))
    }

    override fun initView() {
        // dismissAllowingStateLoss lets the tap close the dialog even if the host's state was
        // already saved.
        mBinding?.downloadCompleteTvConfirm?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        mBinding?.downloadCompleteTvCancel?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
