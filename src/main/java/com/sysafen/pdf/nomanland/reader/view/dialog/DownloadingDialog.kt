/*
 * Shows a progress message whose text depends on isDownload: the downloading text when it is true,
 * and the opening text otherwise.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.LayoutInflater
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogDownloadingBinding

class DownloadingDialog : BaseDialog<DialogDownloadingBinding>() {
    /**
     * Must be set before initView runs, since it is read only there; changing it later does not
     * update the text.
     */
    var isDownload: Boolean = false
    override fun initBinding(): DialogDownloadingBinding {
        return DialogDownloadingBinding.inflate(LayoutInflater.from(context))
    }

    override fun initView() {
        if (isDownload) {
            mBinding?.tvDes?.text = getString(R.string.sodk_editor_downloading)
        } else {
            mBinding?.tvDes?.text = getString(R.string.opening)
        }
    }
}
