/*
 * Shows a confirm prompt on the conflict-file layout, driven by four fields the caller sets before
 * initView reads them. initView first shows or hides each button and text view by whether its
 * action or text is present. It then dismisses at once if the title is blank. Otherwise it binds
 * three click actions that run the caller's callback, if any, and then dismiss.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogConflictFileBinding

class ConfirmDialog : BaseDialog<DialogConflictFileBinding>() {

    override fun initBinding(): DialogConflictFileBinding {
        return DialogConflictFileBinding.inflate(LayoutInflater.from(context))
    }


    var title = ""
    var message = ""
    var actionFirst: CommonAction? = null
    var actionEnd: CommonAction? = null

    override fun initView() {
        if (actionFirst == null) {
            mBinding?.dialogConflictSkip?.isVisible = false
        }

        // The middle button is hidden whatever the fields hold.
        mBinding?.dialogConflictSecond?.isVisible = false

        if (actionEnd == null) {
            mBinding?.dialogConflictOverwrite?.isVisible = false
        }

        if (title.isBlank()) {
            mBinding?.dialogConflictTvTitle?.isVisible = false
        } else {
            mBinding?.dialogConflictTvTitle?.isVisible = true
        }

        if (message.isBlank()) {
            mBinding?.dialogConflictTvDes?.isVisible = false
        } else {
            mBinding?.dialogConflictTvDes?.isVisible = true
        }

        // Nothing to confirm without a title
        if (title.isBlank()) {
            dismissAllowingStateLoss()
            return
        }

        mBinding?.setTitle(title)
        mBinding?.setMessage(message)

        mBinding?.setActionFirst(CommonAction(actionFirst?.title) {
            actionFirst?.action?.invoke()
            dismissAllowingStateLoss()
        })

        mBinding?.setActionSecond(CommonAction(null) {
            dismissAllowingStateLoss()
        })

        // The label falls back to the cancel string when actionEnd is set but its title is null;
        // such a tap runs actionEnd's action, then dismisses.
        mBinding?.setActionEnd(CommonAction(actionEnd?.title ?: context?.getString(R.string.cancel)) {
            actionEnd?.action?.invoke()
            dismissAllowingStateLoss()
        })
    }
}
