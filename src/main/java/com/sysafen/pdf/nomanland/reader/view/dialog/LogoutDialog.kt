/*
 * Asks the user to confirm logging out. Confirm runs `onLogout` and then dismisses the dialog,
 * while cancel only dismisses it. Both buttons use `dismissAllowingStateLoss`, so dismissal goes
 * ahead even after state has been saved.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogCloudLogoutBinding

class LogoutDialog: BaseDialog<ViewDataBinding>() {

    /**
     * Called before dismissal when the user confirms. When it is null, confirm only closes the
     * dialog.
     */
    var onLogout: (() -> Unit)? = null

    override fun initBinding(): ViewDataBinding {
        return DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.dialog_cloud_logout,null,false)
    }

    override fun initView() {
        (mBinding as DialogCloudLogoutBinding?)?.dialogLogoutConfirm?.setOnClickListener {
            onLogout?.invoke()
            dismissAllowingStateLoss()
        }
        (mBinding as DialogCloudLogoutBinding?)?.dialogLogoutCancel?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
