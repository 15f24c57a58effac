/*
 * Presents a bottom-anchored sheet of file actions (download, rename, delete) and reports the
 * chosen one through a callback before closing itself. Callers set canBeDownload and action
 * beforehand: initView reads canBeDownload once to show or hide the download row, while each click
 * listener reads action only when tapped. onStart pins the window to the bottom edge at full
 * width.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.FileOptType
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogCloudFileOptionBinding

class CloudFileOptionDialog : BaseDialog<ViewDataBinding>() {

    /**
     * Read only in initView, so changing it after the views are set up does not toggle the
     * download row.
     */
    var canBeDownload = false
    /**
     * May stay null, in which case a tap just dismisses without reporting a choice.
     */
    var action: ((FileOptType) -> Unit)? = null

    override fun initBinding(): ViewDataBinding {
        return DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_cloud_file_option,
            null,
            false
        )
    }

    override fun onStart() {
        super.onStart()
        // If dialog or its window is null, nothing is changed.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes?.windowAnimations = R.style.BottomDialog
        }
        // Full width with wrapped height keeps the rows flush across the bottom edge.
        dialog?.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

    }

    override fun initView() {
        // Only the download row depends on the flag; GONE removes it from the layout so no empty
        // gap is left.
        if (canBeDownload) {
            (mBinding as DialogCloudFileOptionBinding?)?.apply {
                dialogCloudOptionDownload?.visible()
            }
        } else {
            (mBinding as DialogCloudFileOptionBinding?)?.apply {
                dialogCloudOptionDownload?.gone()
            }
        }

        (mBinding as DialogCloudFileOptionBinding?)?.apply {
            // The callback fires before dismissAllowingStateLoss, which also works after the host
            // has saved its state.
            dialogCloudOptionDownload?.setOnClickListener {
                action?.invoke(FileOptType.DOWNLOAD)
                dismissAllowingStateLoss()
            }

            dialogCloudOptionRename?.setOnClickListener {
                action?.invoke(FileOptType.RENAME)
                dismissAllowingStateLoss()
            }

            dialogCloudOptionDelete?.setOnClickListener {
                action?.invoke(FileOptType.DELETE)
                dismissAllowingStateLoss()
            }
        }
    }

}
