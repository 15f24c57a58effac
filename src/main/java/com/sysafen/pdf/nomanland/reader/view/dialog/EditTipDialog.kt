/*
 * Shows an editing tip that closes when its got-it view is tapped.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.LayoutInflater
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogEditTipBinding

class EditTipDialog : BaseDialog<DialogEditTipBinding>() {
    override fun initBinding(): DialogEditTipBinding {
        return DialogEditTipBinding.inflate(LayoutInflater.from(context))
    }

    val action = CommonAction(action = {

    })

    override fun initView() {
        // Only this tap closes the tip here; dismissAllowingStateLoss avoids failing if the host's
        // state was already saved.
        mBinding?.dialogTipTvGotIt?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
