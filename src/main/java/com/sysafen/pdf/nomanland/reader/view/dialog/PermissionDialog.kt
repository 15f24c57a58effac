/*
 * Shows a permission prompt with one settings button. The button runs the shared
 * `onActionCallback` once, clears it, and then dismisses the dialog.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogRequestPermissionBinding

class PermissionDialog: BaseDialog<ViewDataBinding>() {
    companion object{
        /**
         * Stored in the companion object, so it is shared by every instance and outlives any
         * single dialog. Callers set it before showing the dialog.
         */
        var onActionCallback: (() -> Unit)? = null
    }

    override fun initBinding(): ViewDataBinding {
        return DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.dialog_request_permission,null,false)
    }

    override fun initView() {
        (mBinding as DialogRequestPermissionBinding?)?.btnSetting?.setOnClickListener {
            onActionCallback?.invoke()
            // Cleared right after it runs, so a later dialog cannot call this lambda again and the
            // dialog no longer holds a reference to it.
            onActionCallback = null
            dismissAllowingStateLoss()
        }
    }
}
