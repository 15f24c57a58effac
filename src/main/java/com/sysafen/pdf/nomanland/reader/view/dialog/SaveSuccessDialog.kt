/*
 * Confirms that a file was saved and offers to share it. The file name fills a formatted string
 * resource in the message. Cancel only closes the dialog. Share closes it first, then runs the
 * caller's callback. Touches outside the dialog do not close it.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogSaveFileBinding

class SaveSuccessDialog(
        val fileName: String?,
        val onShareBtn: (() -> Unit)?
) : BaseDialog<ViewDataBinding>() {

    override fun initBinding(): ViewDataBinding =
            DialogSaveFileBinding.inflate(
                    LayoutInflater.from(context)
            )

    override fun initView() {
        dialog?.setCanceledOnTouchOutside(false)
        (mBinding as DialogSaveFileBinding?)?.tvCancel?.setOnClickListener {
            dismiss()
        }
        (mBinding as DialogSaveFileBinding?)?.tvSaveSuccessDes?.text = context?.getString(R.string.s_has_been_successfully_saved_ndo_you_want_to_share_this_file, fileName)
        (mBinding as DialogSaveFileBinding?)?.tvShare?.setOnClickListener {
            dismiss()
            // The callback runs after dismiss, so whatever it opens is not stacked under this
            // dialog.
            onShareBtn?.invoke()
        }
    }


}
